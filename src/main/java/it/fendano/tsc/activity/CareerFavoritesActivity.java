/*
 * Hosts the career favourites screens in one fragment container, starting with a chooser fragment.
 * Picking offers or events through onClickFav loads the first page of that list and pushes a list
 * fragment onto the back stack. Deleting an item, or RESULT_OK from a child screen with request
 * code 2003 or 2004, reloads the first page into the fragment already shown. When a loaded list is
 * empty an alert appears, and fragmentToRemove passes state from the list listener to
 * dialogCallback, whose button pops the back stack.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.fragment.CareerEventsFragment;
import it.fendano.tsc.fragment.CareerFavouritesFragment;
import it.fendano.tsc.fragment.CareerOffersFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DeleteCareerEventRequest;
import it.fendano.tsc.network.message.DeleteCareerOfferRequest;
import it.fendano.tsc.network.message.GetCareerEventsResponse;
import it.fendano.tsc.network.message.GetCareerFavouritesEventsRequest;
import it.fendano.tsc.network.message.GetCareerFavouritesOffersRequest;
import it.fendano.tsc.network.message.GetCareerOffersResponse;

import java.util.ArrayList;

public class CareerFavoritesActivity extends FendanoBaseActivity implements CareerFavouritesFragment.OnClickFavourite {

    /**
     * Page value for every load in this class. The listeners compare page with this field by
     * reference, so passing this exact field counts as the first page.
     */
    private String firstPage = "1";
    /**
     * Set, together with cvTitle, only when the career_user extra is present, and handed to the
     * offers fragment; otherwise both stay null.
     */
    String resumeId;
    private CareerOffersFragment careerOffersFragment;
    private CareerEventsFragment careerEventsFragment;
    private String cvTitle;
    /**
     * Set by a list listener just before the empty-list alert, and read by dialogCallback when the
     * user closes that alert.
     */
    private Fragment fragmentToRemove;

    /**
     * Closing the empty-list alert pops the most recent back-stack entry. When onClickFav pushed
     * the list, this returns to the chooser.
     */
    final MessageDialog.SingleButtonCallback dialogCallback = new MessageDialog.SingleButtonCallback() {
        @Override
        public void onClick(MessageDialog dialog) {
            dialog.dismiss();
            removeFragment(fragmentToRemove);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_career_favourites);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.career_favourites);


        ButterKnife.bind(this);
        trackScreen("screen-career-preferiti");

        if (getIntent().getStringExtra("career_user") != null) {
            resumeId = getIntent().getStringExtra("career_user");
            cvTitle = getIntent().getStringExtra("career_cv");
        }

        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragments itself and adding the chooser again would replace the restored one.
        if (bundle == null) {
            init();
        }

    }

    public void executeGetFavouritesOffersRequest(String page, boolean addToFragment) {
        GetCareerFavouritesOffersRequest request = new GetCareerFavouritesOffersRequest(page);
        // refresh is true when page is a different String object from firstPage or when a new
        // fragment is added. Example: onClickFav passes (firstPage, true) and gets refresh true; a
        // reload passes (firstPage, false) and gets refresh false.
        getRequestProxy().executeGetCareerFavouritesOffersRequest(request, new GetCareerFavouritesOffersResponseListener(addToFragment, page != firstPage || addToFragment));
    }

    public void executeGetFavouritesEventsRequest(String page, boolean addToFragment) {
        GetCareerFavouritesEventsRequest request = new GetCareerFavouritesEventsRequest(page);
        getRequestProxy().executeGetCareerFavouritesEventsRequest(request, new GetCareerFavouritesEventsResponseListener(addToFragment, page != firstPage || addToFragment));
    }

    private void showEmptyListAlert(String message) {
        showMessageDialog(getResources().getString(R.string.attention),message,
                getResources().getString(R.string.ok), 2, dialogCallback);
    }

    public class GetCareerFavouritesOffersResponseListener extends NetworkRequestListener<GetCareerOffersResponse> {

        private boolean addToFragment;
        /**
         * True replaces the fragment's list with a new copy; false passes the new items to swap.
         */
        private boolean refresh;

        public GetCareerFavouritesOffersResponseListener(boolean addToFragment, boolean refresh) {
            this.addToFragment = addToFragment;
            this.refresh = refresh;
        }

        @Override
        public void onNetworkRequestStarted() { showProgressDialog(); }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerOffersResponse careerResponse) {
            // A new fragment is created and pushed each time, so choosing offers again adds
            // another back-stack entry.
            if (addToFragment) {
                careerOffersFragment = (CareerOffersFragment.newInstance(getString(R.string.career_offers_fav), "career_favourites"));
                careerOffersFragment.setResumeId(resumeId, cvTitle);
                careerOffersFragment.setmOffers(new ArrayList<>(careerResponse.getJobOffers()));
                setToolbarTitle(R.string.career_offers_fav);
                setContentFragment(careerOffersFragment, true);
            } else {
                // After recreation the field is null, so the fragment now in the container is
                // used. If it is not an offers list, the response is dropped and the empty-list
                // check is skipped.
                if (careerOffersFragment == null) {
                    Fragment current = getSupportFragmentManager().findFragmentById(R.id.career_favourites_fragment);
                    if (!(current instanceof CareerOffersFragment)) {
                        return;
                    }
                    careerOffersFragment = (CareerOffersFragment) current;
                }
                // With the calls made in this class, every reload arrives with refresh false and
                // goes through swap.
                if (!refresh) {
                    careerOffersFragment.swap(careerResponse.getJobOffers());
                } else {
                    careerOffersFragment.setmOffers(new ArrayList<>(careerResponse.getJobOffers()));
                }
            }
            // The alert appears only when the response has no offers and the fragment's list is
            // also null or empty.
            if ((careerOffersFragment.getmOffers() == null || careerOffersFragment.getmOffers().size() <= 0) && careerResponse.getJobOffers().size() <= 0) {
                fragmentToRemove = careerOffersFragment;
                showEmptyListAlert(getString(R.string.no_offers_applied));
            }
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int statusCode) {
            handleResponseError(errorResponse, statusCode);
        }
    }

    public class GetCareerFavouritesEventsResponseListener extends NetworkRequestListener<GetCareerEventsResponse> {

        private boolean addToFragment;
        private boolean refresh;

        public GetCareerFavouritesEventsResponseListener(boolean addToFragment, boolean refresh) {
            this.addToFragment = addToFragment;
            this.refresh = refresh;
        }

        @Override
        public void onNetworkRequestStarted() { showProgressDialog(); }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerEventsResponse careerResponse) {
            // Same flow as the offers listener, but the events list gets no resume data.
            if (addToFragment) {
                careerEventsFragment = (CareerEventsFragment.newInstance(getString(R.string.career_events_fav), "career_favourites"));
                careerEventsFragment.setmEvents(new ArrayList<>(careerResponse.getEvents()));
                setToolbarTitle(R.string.career_events_fav);
                setContentFragment(careerEventsFragment, true);
            } else {
                if (careerEventsFragment == null) {
                    Fragment current = getSupportFragmentManager().findFragmentById(R.id.career_favourites_fragment);
                    if (!(current instanceof CareerEventsFragment)) {
                        return;
                    }
                    careerEventsFragment = (CareerEventsFragment) current;
                }
                if (!refresh) {
                    careerEventsFragment.swap(careerResponse.getEvents());
                } else {
                    careerEventsFragment.setmEvents(new ArrayList<>(careerResponse.getEvents()));
                }
            }
            // Unlike the offers listener, only the response size is checked, so any empty page of
            // events shows the alert.
            if (careerResponse.getEvents().size() <= 0) {
                fragmentToRemove = careerEventsFragment;
                showEmptyListAlert(getString(R.string.no_events));
            }
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int statusCode) {
            handleResponseError(errorResponse, statusCode);
        }
    }

    /**
     * The chooser is the root fragment, so it is not put on the back stack.
     */
    private void init() {
        setContentFragment(CareerFavouritesFragment.newInstance(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever is in the container; when addToBackStack is true, Back restores the
     * previous fragment.
     */
    public void setContentFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.career_favourites_fragment, fragment);

        if(addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    /**
     * Pops the top back-stack entry, whichever fragment that is.
     */
    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClickFav(String type) {
        // Any other type value is ignored.
        switch (type) {
            case "career_offer":
                executeGetFavouritesOffersRequest(firstPage, true);
                break;
            case "career_event":
                executeGetFavouritesEventsRequest(firstPage, true);
                break;
            default:
                break;
        }
    }

    // Handle removing items from FAVOURITES
    public void executeDeleteOfferEventRequest(String type, String id, int position) {
        // Any type other than career_offer is treated as an event, and a null type throws on
        // equals.
        if (type.equals("career_offer")) {
            DeleteCareerOfferRequest request = new DeleteCareerOfferRequest();
            request.setId(id);
            getRequestProxy().executeDeleteCareerOfferRequest(request, new GeneriCareerFavouritesResponseListener(type, position));
        } else {
            DeleteCareerEventRequest request = new DeleteCareerEventRequest();
            request.setId(id);
            getRequestProxy().executeDeleteCareerEventRequest(request, new GeneriCareerFavouritesResponseListener(type, position));
        }
    }

    /**
     * On success it reloads the first page of the list matching itemType into the fragment already
     * shown, rather than removing the single row at itemPosition.
     */
    public class GeneriCareerFavouritesResponseListener extends NetworkRequestListener<GenericResponse> {

        String itemType;
        int itemPosition;

        public GeneriCareerFavouritesResponseListener(String type, int position) {
            itemPosition = position;
            itemType = type;
        }

        @Override
        public void onNetworkRequestStarted() { showProgressDialog(); }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse genericResponse) {
            if (itemType.equals("career_offer")) {
                executeGetFavouritesOffersRequest(firstPage, false);
            } else {
                executeGetFavouritesEventsRequest(firstPage, false);
            }
        }

        @Override
        public void onResponseError(GenericResponse genericResponse, int statusCode) {
            handleResponseError(genericResponse, statusCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes with RESULT_OK cause a reload: 2003 reloads offers and 2004
        // reloads events, both from the first page into the existing fragment.
        if ((requestCode == 2003 || requestCode == 2004) && resultCode == RESULT_OK) {
            if (requestCode == 2003) {
                executeGetFavouritesOffersRequest(firstPage, false);
            } else {
                executeGetFavouritesEventsRequest(firstPage, false);
            }
        }
    }
}
