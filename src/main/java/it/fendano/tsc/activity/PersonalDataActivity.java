/*
 * Shows a student profile: name, address, phone and two email addresses. onCreate inflates and
 * binds the layout, sets up the toolbar and sends one profile request. The listener stores the
 * returned profile and only then calls initView to copy its values into the text views.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetProfileRequest;
import it.fendano.tsc.network.message.GetProfileResponse;
import it.fendano.tsc.network.model.StudentProfile;

/**
 * Personal Data display Activity
 */
public class PersonalDataActivity extends FendanoBaseActivity {

    @BindView(R.id.activity_personal_data_name)
    TextView mName;
    @BindView(R.id.activity_personal_data_address_1)
    TextView mAddress1;
    @BindView(R.id.activity_personal_data_phone)
    TextView mPhone;
    @BindView(R.id.activity_personal_data_address_2)
    TextView mAddress2;
    @BindView(R.id.activity_personal_data_personal_mail)
    TextView mPersonalMail;
    @BindView(R.id.activity_personal_data_fendano_mail)
    TextView mFendanoMail;

    /**
     * Set only by a successful response; initView reads it without a null check, so initView must
     * be called only after that.
     */
    private StudentProfile userProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.personal_data);
        // The request is sent after bind so that the listener can write to the bound views when
        // the answer arrives.
        executeGetProfileRequest();

        trackScreen("screen-dati_personali");

    }

    private void executeGetProfileRequest() {
        GetProfileRequest request = new GetProfileRequest();
        getRequestProxy().executeGetProfileRequest(request, new UpdateUserProfileResponseListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void initView() {

        mName.setText(userProfile.getName());
        mAddress1.setText(userProfile.getCompleteAddress());
        // The phone value goes through String.valueOf, so setText always gets text whatever type
        // getPhone returns.
        mPhone.setText(String.valueOf(userProfile.getPhone()));
        mPersonalMail.setText(userProfile.getEmail());
        mFendanoMail.setText(userProfile.getUniversityEmail());
        mAddress2.setText(userProfile.getCompleteAddress());

    }

    private class UpdateUserProfileResponseListener extends NetworkRequestListener<GetProfileResponse> {

        @Override
        public void onNetworkRequestStarted() {
            PersonalDataActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            PersonalDataActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileResponse response) {

            // A success callback can still carry no profile. That case and a null response go to
            // the shared error handler with code -1 instead of filling the views.
            if (response != null && response.getStudent_profile() != null) {

                userProfile = response.getStudent_profile();
                initView();
            } else {
                PersonalDataActivity.this.handleResponseError(response, -1);
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            PersonalDataActivity.this.handleResponseError(response, errorCode);
        }
    }


}
