/*
 * Runs the wellness menu profile screen. It reads from the launching intent whether editing is
 * allowed. It then either loads the user's saved profile from the server or, when the session has
 * no food diary, shows an empty form. The form reports back through the Callback methods:
 * chooseProfile stores the personal data on a pending request and fetches the available profiles,
 * which replace the form with a slide fragment, and postProfile sends the chosen id. Each request
 * shows a progress dialog while it runs and sends errors to handleResponseError. A successful post
 * marks the session as having a food diary and moves on to the wellness menu.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.WellnessMenuFormProfileFragment;
import it.fendano.tsc.fragment.WellnessMenuProfileFragment;
import it.fendano.tsc.fragment.WellnessMenuSlideProfileFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetWellnessMenuProfilesRequest;
import it.fendano.tsc.network.message.GetWellnessMenuProfilesResponse;
import it.fendano.tsc.network.message.GetWellnessMenuUserRequest;
import it.fendano.tsc.network.message.GetWellnessMenuUserResponse;
import it.fendano.tsc.network.message.PostWellnessMenuProfileRequest;
import it.fendano.tsc.network.model.WellnessProfile;

public class WellnessMenuProfileActivity extends FendanoBaseActivity implements WellnessMenuProfileFragment.Callback {

    /**
     * Comes from the "edit_menu_profile" intent extra and defaults to false when the extra is
     * absent. It is passed to the form fragment and decides whether init prepares a post request.
     */
    private boolean isEditable;

    /**
     * Created only in init when isEditable is true. chooseProfile stores the personal data on it
     * and executePutProfile adds the profile id before sending, so both steps must act on this
     * same instance, in that order.
     */
    private PostWellnessMenuProfileRequest postWellnessMenuProfileRequest;


    //-------------------------------------------------------------------------------
    // --- BASE METHOD ---
    //-------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_profile);
        initActionBar(R.drawable.ic_ab_up_white);
        setToolbarTitle(getString(R.string.wellness_menu_profile_label), R.color.white);
        ButterKnife.bind(this);

        isEditable = getIntent().getBooleanExtra("edit_menu_profile", false);

        // init must follow the read of isEditable, because initContent passes that flag to the
        // fragment.
        init();
    }


    private void init() {

        // The session flag picks the path. When true, the saved profile is fetched so the form
        // starts filled; when false, no request is made.
        if (ApplicationSession.getInstance().hasFoodDiary()) {
            executeGetMenuInfo();
        } else {
            // no food diary yet: show an empty form
            initContent(null);
        }

        if (isEditable) {
            postWellnessMenuProfileRequest = new PostWellnessMenuProfileRequest();
        }

    }


    private void initContent(WellnessProfile profile) {
        // Goes through setContentFragment, which uses replace, so each call swaps out whatever
        // fragment is currently in the frame.
        setContentFragment(WellnessMenuFormProfileFragment.newInstance(profile, isEditable));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts as back, and the event is still passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    public void setContentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No back-stack entry is added, so pressing back leaves the activity instead of returning
        // to the previous fragment.
        transaction.replace(R.id.activity_menu_profile_frame, fragment);
        transaction.commit();
    }

    //---------- NETWORK METHODS ------------

    public void executeGetMenuInfo() {
        GetWellnessMenuUserRequest request = new GetWellnessMenuUserRequest();
        getRequestProxy().executeGetWellnessMenuUserRequest(request, new GetUserResponseListener());
    }


    public void executeGetProfiles() {
        GetWellnessMenuProfilesRequest request = new GetWellnessMenuProfilesRequest();
        getRequestProxy().executeGetWellnessMenuProfilesRequest(request, new GetProfilesResponseListener());
    }


    public void executePutProfile(int profileId) {
        // The id is sent as its decimal string, for example 7 becomes "7", on the request that
        // already holds the data stored by chooseProfile.
        postWellnessMenuProfileRequest.setValue(String.valueOf(profileId));
        getRequestProxy().executePostWellnessMenuProfilesRequest(postWellnessMenuProfileRequest, new GenericResponseListener());
    }






    //-------------------------------------------------------------------------------
    // --- CALLBACK NETWORK REQUEST ---
    //-------------------------------------------------------------------------------

    public class GetProfilesResponseListener extends NetworkRequestListener<GetWellnessMenuProfilesResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetWellnessMenuProfilesResponse response) {

            // When the list is null, no fragment is set and the form stays on screen.
            if (response.getMenuProfileList() != null) {
                WellnessMenuSlideProfileFragment profile = WellnessMenuSlideProfileFragment.newInstance(response.getMenuProfileList());
                setContentFragment(profile);
            }
        }


        @Override
        public void onResponseError(GenericResponse errorResponse, int errorCode) {
            handleResponseError(errorResponse, errorCode);
        }
    }


    public class GetUserResponseListener extends NetworkRequestListener<GetWellnessMenuUserResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetWellnessMenuUserResponse response) {

            // When the response is null, no fragment is set, so the frame keeps whatever it showed
            // before.
            if (response != null) {
                initContent(response.getProfile());
            }
        }


        @Override
        public void onResponseError(GenericResponse errorResponse, int errorCode) {
            handleResponseError(errorResponse, errorCode);
        }
    }


    public class GenericResponseListener extends NetworkRequestListener<GenericResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse response) {
            // Setting the flag first means the next visit to this screen loads the saved profile
            // instead of an empty form.
            ApplicationSession.getInstance().hasFoodDiary(true);

            // finish only schedules the end of the activity, so the redirect that follows still
            // runs from here.
            finish();
            redirectToWellnessMenu();
        }


        @Override
        public void onResponseError(GenericResponse errorResponse, int errorCode) {
            handleResponseError(errorResponse, errorCode);
        }
    }


    //-------------------------------------------------------------------------------
    // --- CALLBACK ---
    //-------------------------------------------------------------------------------

    @Override
    public void chooseProfile(String sex, String birthDate, String weight, String height) {

        // The form data is not sent yet. It waits on the pending request and goes out together
        // with the profile id once the user picks from the fetched list and postProfile runs.
        postWellnessMenuProfileRequest.setParams(sex, birthDate, weight, height);
        executeGetProfiles();
    }

    @Override
    public void postProfile(int id) {
        executePutProfile(id);
    }
}
