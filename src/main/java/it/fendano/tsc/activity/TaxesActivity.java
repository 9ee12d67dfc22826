/*
 * Shows the user's taxes on three pager pages, to pay, expired and paid, each a TaxesFragment
 * filled from one server request. onCreate picks the toolbar title from a menu section named in
 * the intent, then init builds the pages and sends the request, and the listener splits the
 * returned container among the three fragments.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.TaxesFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetTaxesRequest;
import it.fendano.tsc.network.message.GetTaxesResponse;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.Taxes;

import java.util.ArrayList;

public class TaxesActivity extends PaginatorActivity {

    /**
     * Kept as fields so the response listener can hand each fragment its own list.
     */
    private TaxesFragment mToPayTaxesFragment, mExpiredTaxesFragment, mPaidTaxesFragment;

    /**
     * Stays null when the intent has no section extra; the title then falls back to the payments
     * string.
     */
    private MenuItem mMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String sectionName = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(sectionName);
        }

        if (mMenuItem != null) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.payments);
        }


        init();

        trackScreen("screen-pagamenti_rette");
    }

    @Override
    protected void init() {
        super.init();
        // The request goes out before the fragment fields are assigned below; onResponseSuccess
        // needs all three fields to be set when the response is delivered.
        executeGetTaxesRequest();

        // A limit of 3 keeps all three pages alive while the user swipes between them.
        mViewPager.setOffscreenPageLimit(3);

        // List order sets the page order: to pay, expired, paid.
        mFragmentList = new ArrayList<>();

        mToPayTaxesFragment = TaxesFragment.newInstance(getString(R.string.payments_to_pay), Taxes.TO_PAY);
        mFragmentList.add(mToPayTaxesFragment);
        mExpiredTaxesFragment = TaxesFragment.newInstance(getString(R.string.payments_expired), Taxes.EXPIRED);
        mFragmentList.add(mExpiredTaxesFragment);
        mPaidTaxesFragment = TaxesFragment.newInstance(getString(R.string.pyaments_paid), Taxes.PAID);
        mFragmentList.add(mPaidTaxesFragment);

        // Called only after all three fragments are in the list.
        refreshPaginatorFragmentList();
    }

    public void executeGetTaxesRequest() {
        GetTaxesRequest request = new GetTaxesRequest();
        getRequestProxy().executeGetTaxesRequest(request, new GetTaxesResponseListener());
    }

    public class GetTaxesResponseListener extends NetworkRequestListener<GetTaxesResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        /**
         * Each fragment gets its own part of the container, so the order of these three calls does
         * not matter.
         */
        @Override
        public void onResponseSuccess(GetTaxesResponse response) {
            mExpiredTaxesFragment.setTaxes(response.getTaxesContainer().getExpired());
            mPaidTaxesFragment.setTaxes(response.getTaxesContainer().getPaid());
            mToPayTaxesFragment.setTaxes(response.getTaxesContainer().getToPay());
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }
}
