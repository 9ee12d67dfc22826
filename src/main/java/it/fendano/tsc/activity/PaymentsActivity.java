/*
 * Lists payments in two tabs, to pay and paid, built on the PaginatorActivity pager. onCreate
 * takes the toolbar title from the session menu item named by the app-section extra, or from a
 * fixed string if there is none. init then adds both PaymentFragment pages and fires one request.
 * The response listener fills both tabs from that single reply through the fragment references
 * kept in fields.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.PaymentFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetDomusPaymentResponse;
import it.fendano.tsc.network.message.GetDomusPaymetRequest;
import it.fendano.tsc.network.model.DomusPaymentPayed;
import it.fendano.tsc.network.model.DomusPaymentToPay;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.Taxes;

import java.util.List;

public class PaymentsActivity extends PaginatorActivity {

    private PaymentFragment mToPayTaxesFragment;
    private PaymentFragment mPaidTaxesFragment;
    /**
     * Stays null when the extra is absent; onCreate checks it before use.
     */
    private MenuItem mMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String appSection = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(appSection);
        }

        if (mMenuItem != null) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.payment_list);
        }

        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void init() {
        super.init();
        initPager();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void executeGetDomusRequest() {
        GetDomusPaymetRequest request = new GetDomusPaymetRequest();
        getRequestProxy().executeGetDomusPayment(request, new GetDomusResponseListener());
    }

    private void initPager() {

        mToPayTaxesFragment = PaymentFragment.newInstance(getString(R.string.payments_to_pay), Taxes.TO_PAY);
        mFragmentList.add(mToPayTaxesFragment);
        mPaidTaxesFragment = PaymentFragment.newInstance(getString(R.string.pyaments_paid), Taxes.PAID);
        mFragmentList.add(mPaidTaxesFragment);
        // The pages are attached before the request is sent; the response later writes through the
        // stored fragment fields, not through the pager.
        refreshPaginatorFragmentList();
        executeGetDomusRequest();
    }

    public class GetDomusResponseListener extends NetworkRequestListener<GetDomusPaymentResponse> {

        @Override
        public void onNetworkRequestStarted() {
            // This single load always shows the progress dialog, unlike paged feeds.
            PaymentsActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            PaymentsActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetDomusPaymentResponse response) {

            // Paid and to-pay lists both come from the same container, so one request updates both
            // tabs.
            List<DomusPaymentPayed> payedTaxesList = response.getDomusPaymentContainer().getPayed();
            mPaidTaxesFragment.setDomusPaymentPayed(payedTaxesList);
            List<DomusPaymentToPay> toPayTaxesList = response.getDomusPaymentContainer().getTo_pay();
            mToPayTaxesFragment.setDomusPaymentToPay(toPayTaxesList);
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            PaymentsActivity.this.handleResponseError(response, errorCode);
        }
    }
}
