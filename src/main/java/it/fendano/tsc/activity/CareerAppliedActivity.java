/*
 * Shows the offers the user has applied to. onCreate requests the first page. The response
 * listener builds a CareerOffersFragment on the first success and places it in the layout
 * container, and hands any later response to the same fragment as a fresh list copy. An empty
 * offer list raises an alert whose button closes the screen. A result coming back from an offer
 * detail can make the fragment toggle a row's saved flag, but only once the fragment exists.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.fragment.CareerOffersFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCareerAppliedOffersRequest;
import it.fendano.tsc.network.message.GetCareerOffersResponse;
import it.fendano.tsc.network.model.CareerOffer;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers the user has applied to, in the career offers list. The first response creates the
 * list fragment; later pages are appended to it.
 */
public class CareerAppliedActivity extends FendanoBaseActivity {

    /**
     * Null until the first successful response; this null check decides whether a response creates
     * and attaches the fragment or only updates it.
     */
    private CareerOffersFragment careerOffersFragment;

    /**
     * Dismissing the empty-list alert closes the screen, which has nothing else to show.
     */
    final MessageDialog.SingleButtonCallback dialogCallback = new MessageDialog.SingleButtonCallback() {
        @Override
        public void onClick(MessageDialog dialog) {
            dialog.dismiss();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_applied);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.career_applied);

        ButterKnife.bind(this);
        trackScreen("screen-career-candidature_inviate");

        executeGetAppliedOffersRequest("1");
    }

    /**
     * Each call starts a new request whose listener shows a progress dialog while it runs;
     * onCreate always asks for page "1".
     */
    public void executeGetAppliedOffersRequest(String page) {
        GetCareerAppliedOffersRequest request = new GetCareerAppliedOffersRequest(page);
        getRequestProxy().executeGetCareerAppliedOffersRequest(request, new GetCareerAppliedOffersResponseListener());
    }

    public class GetCareerAppliedOffersResponseListener extends NetworkRequestListener<GetCareerOffersResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerOffersResponse careerResponse) {
            // A missing offer list counts as empty, so the fragment gets an empty list and the
            // alert below fires instead of a null failure.
            List<CareerOffer> offers = careerResponse.getJobOffers() != null ? careerResponse.getJobOffers() : new ArrayList<CareerOffer>();
            if (careerOffersFragment == null) {
                careerOffersFragment = CareerOffersFragment.newInstance(getString(R.string.career_applied), "career_applied");
                // The offers are copied into a new ArrayList, so the fragment does not share the
                // response's list.
                careerOffersFragment.setmOffers(new ArrayList<>(offers));
                // Runs after the offers are set, so the fragment already holds its data when it is
                // attached.
                setContentFragment();
            } else {
                careerOffersFragment.setmOffers(new ArrayList<>(offers));
            }

            // Checks the list now held by the fragment, so an empty later response also shows the
            // alert and closes the screen when it is dismissed.
            if (careerOffersFragment.getmOffers().size() <= 0) {
                showMessageDialog(getString(R.string.attention), getString(R.string.no_offers_applied),
                        getString(R.string.ok), 2, dialogCallback);
            }
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int statusCode) {
            handleResponseError(errorResponse, statusCode);
        }
    }

    private void setContentFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.career_applied_fragment, careerOffersFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003: the offer detail changed the saved flag of the row at career_item_position.
        if (requestCode == 2003 && resultCode == RESULT_OK && data != null && careerOffersFragment != null) {
            // A missing position reads as -1 and is skipped; a row is only updated when
            // career_applied is false or absent.
            int position = data.getIntExtra("career_item_position", -1);
            if (position >= 0 && !data.getBooleanExtra("career_applied", false)) {
                careerOffersFragment.modifyFavourites(position);
            }
        }
    }
}
