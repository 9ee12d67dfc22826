/*
 * Displays and edits one safety check travel passed in the starting intent, across three pages:
 * the editable travel profile, its meta data and its list of suspensions. The fragments and the
 * suspension dialog report user actions back through callback interfaces. Each action logs an
 * analytics event and sends a request through the request proxy. Response listeners show a
 * progress dialog while a request runs, update the page for the matching travel and store the
 * whole response as the activity result. Phone prefixes for the profile form are loaded on request
 * and handed to the profile page.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.SafetyCheckEditSuspensionDialog;
import it.fendano.tsc.fragment.SafetyCheckInfoMetaFragment;
import it.fendano.tsc.fragment.SafetyCheckInfoProfileFragment;
import it.fendano.tsc.fragment.SafetyCheckInfoSuspensionsFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DeleteSafetyCheckSuspendRequest;
import it.fendano.tsc.network.message.GetSafetyCheckPhonePrefixRequest;
import it.fendano.tsc.network.message.GetSafetyCheckPhonePrefixResponse;
import it.fendano.tsc.network.message.GetSafetyCheckResponse;
import it.fendano.tsc.network.message.PostSafetyCheckInfoRequest;
import it.fendano.tsc.network.message.PutSafetyCheckInfoRequest;
import it.fendano.tsc.network.message.PutSafetyCheckSuspendRequest;
import it.fendano.tsc.network.model.SafetyCheckTravel;
import it.fendano.tsc.network.model.Suspension;

public class SafetyCheckInfoProfileActivity extends PaginatorActivity
        implements SafetyCheckInfoProfileFragment.Callback, SafetyCheckInfoSuspensionsFragment.Callback, SafetyCheckEditSuspensionDialog.Callback {

    /**
     * The travel being shown. Its identifier selects which travel in a server response refreshes
     * the pages, and it is passed to the suspension dialog.
     */
    private SafetyCheckTravel mTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without a travel extra, init is skipped and no pages exist; the response listeners guard
        // against this by checking mFragmentList.
        if (getIntent().getExtras() != null) {
            mTravel = (SafetyCheckTravel) getIntent().getSerializableExtra("it.fendano.tsc.EXTRA_ITEM");
            if (mTravel != null) {
                init();
            }
        }
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.travel_profile));

        trackScreen("screen-safety_check-profilo_viaggio");

    }

    @Override
    protected void init()
    {
        super.init();
        setHideTab(true);

        // Page order matters: the listeners fetch the profile page at index 0 and the suspensions
        // page at index 2 by casting, so inserting or reordering pages here breaks those casts.
        SafetyCheckInfoProfileFragment fragment = SafetyCheckInfoProfileFragment.newInstance(getString(R.string.safety_check_info), mTravel);
        fragment.setCallback(this);
        mFragmentList.add(fragment);

        SafetyCheckInfoMetaFragment metaFragment = SafetyCheckInfoMetaFragment.newInstance(getString(R.string.safety_check_meta), mTravel);
        mFragmentList.add(metaFragment);

        // Seeded with the suspensions of the travel from the intent; later edits replace them from
        // the server response.
        SafetyCheckInfoSuspensionsFragment suspensionsFragment = SafetyCheckInfoSuspensionsFragment.newInstance(getString(R.string.safety_check_suspension), this);
        suspensionsFragment.setSuspensions(mTravel.getSuspensionList());
        mFragmentList.add(suspensionsFragment);

        initPager();
    }

    private void initPager()
    {
        refreshPaginatorFragmentList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both travel save requests use a listener built with the no-argument constructor, so success
     * shows the default edit message and refreshes the profile page rather than the suspensions.
     */
    public void executePostSafetyCheckInfoRequest(final PostSafetyCheckInfoRequest request)
    {
        getRequestProxy().executePostSafetyCheckInfo(request, new GenericResponseListener());
    }

    public void executePutSafetyCheckInfoRequest(final PutSafetyCheckInfoRequest request)
    {
        getRequestProxy().executePutSafetyCheckInfo(request, new GenericResponseListener());
    }

    @Override
    public void openDialogSuspension(Suspension suspension)
    {
        // The dialog receives the current travel's identifier and reports back to this activity,
        // which is set as its callback.
        SafetyCheckEditSuspensionDialog dialog = SafetyCheckEditSuspensionDialog.newInstance(this, mTravel.getIdentifier());
        dialog.setSuspension(suspension);
        dialog.setCallback(this);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Handles responses that return the full travel list. editingSuspensions chooses which page is
     * refreshed, and message, a string resource id, overrides the success text.
     */
    public class GenericResponseListener extends NetworkRequestListener<GetSafetyCheckResponse>
    {
        /**
         * A value of -1 means no override, so the default success string is shown.
         */
        private int message = -1;
        private boolean editingSuspensions = false;

        GenericResponseListener()
        {
        }

        GenericResponseListener(boolean editingSuspensions, int message)
        {
            this.editingSuspensions = editingSuspensions;
            this.message = message;
        }

        @Override
        public void onNetworkRequestStarted()
        {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished()
        {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetSafetyCheckResponse response)
        {
            // The local message shadows the field; this.message below is the resource id, looked
            // up only when it differs from -1. For example, the delete listener passes
            // delete_suspension_ok, which replaces safety_check_edit_success.
            String message = getString(R.string.safety_check_edit_success);
            if (this.message != -1)
            {
                message = getString(this.message);
            }
            showMessageDialog(getString(R.string.app_name), message, 1, getString(R.string.ok));
            // Skipped when no pages were built, as when the activity started without a travel.
            if (mFragmentList != null && mFragmentList.size() > 0)
            {
                for (SafetyCheckTravel travel : response.getTravelList())
                {
                    // Only the travel whose identifier equals the shown one updates the pages;
                    // other travels in the list are ignored.
                    if (travel.getIdentifier().equals(mTravel.getIdentifier()))
                    {
                        if (editingSuspensions)
                        {
                            SafetyCheckInfoSuspensionsFragment fragment = (SafetyCheckInfoSuspensionsFragment) mFragmentList.get(2);
                            fragment.setSuspensions(travel.getSuspensionList());
                        }
                        else
                        {
                            SafetyCheckInfoProfileFragment infoFragment = (SafetyCheckInfoProfileFragment) mFragmentList.get(0);
                            infoFragment.disableEditMode(travel);
                        }
                    }
                }
            }

            // The result is set on every success, even without a matching travel, so the calling
            // screen receives the latest response when this one closes.
            Intent intent = new Intent();
            intent.putExtra("it.fendano.tsc.EXTRA_ITEM", response);
            setResult(RESULT_OK, intent);
        }

        @Override
        public void onResponseError(GenericResponse response, int errorStatusCode)
        {
            handleResponseError(response, errorStatusCode);
        }
    }

    @Override
    public void onEditSuspension(PutSafetyCheckSuspendRequest request)
    {
        // Each user action records a select_content event, whose content_type names the action,
        // before the request is sent.
        Bundle params = new Bundle(1);
        params.putString("content_type", "safetycheck_modifica_sospensione");
        trackEvent("select_content", params);

        // Suspension edits and deletions pass true, so their success refreshes the suspensions
        // page at index 2 and shows an action-specific message.
        getRequestProxy().executePutSafetyCheckSuspend(request, new GenericResponseListener(true, R.string.edit_suspension_ok));
    }

    @Override
    public void onDeleteSuspension(DeleteSafetyCheckSuspendRequest request)
    {
        Bundle params = new Bundle(1);
        params.putString("content_type", "safetycheck_rimuovi_sospensione");
        trackEvent("select_content", params);

        getRequestProxy().executeDeleteSafetyCheckSuspend(request, new GenericResponseListener(true, R.string.delete_suspension_ok));
    }

    @Override
    public void onNewTravel(PostSafetyCheckInfoRequest request)
    {
        Bundle params = new Bundle(1);
        params.putString("content_type", "safetycheck_nuovo_viaggio");
        trackEvent("select_content", params);

        executePostSafetyCheckInfoRequest(request);
    }

    @Override
    public void onEditTravel(PutSafetyCheckInfoRequest request)
    {
        Bundle params = new Bundle(1);
        params.putString("content_type", "safetycheck_modifica_viaggio");
        trackEvent("select_content", params);

        executePutSafetyCheckInfoRequest(request);
    }

    /**
     * Requested by the profile page through onRequestPhonePrefixes; the response is delivered to
     * the page at index 0 instead of being returned.
     */
    public void executeGetPhonePrefixes()
    {
        GetSafetyCheckPhonePrefixRequest request = new GetSafetyCheckPhonePrefixRequest();
        getRequestProxy().executeGetSafetyCheckPhonePrefix(request, new GetPhonePrefixesResponseListener());
    }

    @Override
    public void onRequestPhonePrefixes()
    {
        executeGetPhonePrefixes();
    }

    public class GetPhonePrefixesResponseListener extends NetworkRequestListener<GetSafetyCheckPhonePrefixResponse>
    {
        @Override
        public void onNetworkRequestStarted()
        {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished()
        {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetSafetyCheckPhonePrefixResponse response)
        {
            // Nothing receives the prefixes when no pages were built.
            if (mFragmentList == null || mFragmentList.size() <= 0)
                return;

            SafetyCheckInfoProfileFragment fragment = (SafetyCheckInfoProfileFragment) mFragmentList.get(0);
            fragment.setPhonePrefixes(response);
        }

        @Override
        public void onResponseError(GenericResponse response, int errorStatusCode)
        {
            handleResponseError(response, errorStatusCode);
        }
    }
}
