/*
 * Shows the server's push notification feed settings and lets the user change and save them.
 * Creation picks the toolbar title from an optional section key, binds the footer save button and
 * starts a settings fetch. A successful fetch builds a FeedSettingsFragment from the returned list
 * and puts it in the single container. The options menu's select-all and select-none items and the
 * save button all act on that fragment. mAppSettingsFragment stays null until the first fetch
 * succeeds, so until then those actions do nothing.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.FeedSettingsFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetSettingsRequest;
import it.fendano.tsc.network.message.GetSettingsResponse;
import it.fendano.tsc.network.message.PutAppSettingsRequest;
import it.fendano.tsc.network.model.MenuItem;

import java.util.ArrayList;

public class PushNotificationSettingsActivity extends FendanoBaseActivity implements View.OnClickListener {

    /*
    * Model
    * */
    private MenuItem mMenuItem;

    /*
    * UI
    * */
    @BindView(R.id.activity_footer_button) Button mSave;

    /*
    * Fragment
    * */
    private FeedSettingsFragment mAppSettingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_single_fragment);

        this.initActionBar(R.drawable.ic_ab_up);

        // The section key is looked up in the session's menu list. If the extra is absent, or the
        // lookup gives null, mMenuItem stays null and the generic settings title is used.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String sectionKey = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(sectionKey);
        }

        if (mMenuItem != null)
            setToolbarTitle(mMenuItem.getName());
        else setToolbarTitle(R.string.settings);

        // Binding must follow setContentView so the footer button exists, and must come before
        // init(), which dereferences mSave.
        ButterKnife.bind(this);

        this.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the select-all and select-none items handled in
        // onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            // Both selection items are skipped while the fragment is null, that is, before
            // settings have loaded.
            case R.id.menu_settings_select_all:
                if (mAppSettingsFragment != null)
                    mAppSettingsFragment.selectAll(true);
                break;
            case R.id.menu_settings_select_none:
                if (mAppSettingsFragment != null)
                    mAppSettingsFragment.selectAll(false);
                break;
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_footer_button:
                this.executePutAppSettingsRequest();
                break;
        }
    }

    /*
    * Init methods
    * */

    protected void init() {
        this.mSave.setOnClickListener(this);
        this.mSave.setVisibility(View.VISIBLE);
        // The fetch is started from here, so it runs once per onCreate. The progress dialog covers
        // the screen until the response arrives.
        this.executeGetSettingsRequest();
    }

    /*
    * Business methods
    * */

    public void executeGetSettingsRequest() {
        GetSettingsRequest request = new GetSettingsRequest();
        this.getRequestProxy().executeGetSettingsRequest(request, new GetSettingsResponseListener());
    }

    public void executePutAppSettingsRequest() {
        // Settings were never loaded, so there is nothing to save
        if (this.mAppSettingsFragment == null) return;
        // Only the entries the fragment reports as enabled are sent; disabled ones are left out of
        // the request. They are copied into a fresh list before going into the request.
        ArrayList feedSettingList = new ArrayList<>(this.mAppSettingsFragment.getEnabledFeedSettingList());
        PutAppSettingsRequest request = new PutAppSettingsRequest();
        request.setActiveSettings(feedSettingList);
        this.getRequestProxy().executePutAppSettingsRequest(request, new PutAppSettingsResponseListener());
    }

    /*
    * UI methods
    * */

    public void setContentFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so a repeated successful fetch
        // swaps in the new list instead of stacking fragments.
        fragmentTransaction.replace(R.id.activity_single_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /*
    * Response listener class
    * */

    public class GetSettingsResponseListener extends NetworkRequestListener<GetSettingsResponse> {

        @Override
        public void onNetworkRequestStarted() {
            PushNotificationSettingsActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            PushNotificationSettingsActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetSettingsResponse response) {
            // The fragment is kept in a field as well as shown, because the menu actions and the
            // save request reach the checkboxes through it.
            mAppSettingsFragment = FeedSettingsFragment.newInstance(PushNotificationSettingsActivity.this.getString(R.string.settings),
                    response.getAppSettingList());
            setContentFragment(mAppSettingsFragment);
        }

        @Override
        public void onResponseError(GenericResponse response, int code) {
            // Fetch failures go to the shared base-activity error handling, and the fragment is
            // left unset.
            PushNotificationSettingsActivity.this.handleResponseError(response, code);
        }
    }

    public class PutAppSettingsResponseListener extends NetworkRequestListener<GenericResponse> {

        @Override
        public void onNetworkRequestStarted() {
            PushNotificationSettingsActivity.this.showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            PushNotificationSettingsActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse response) {
            // The success dialog only confirms the save; the fragment keeps whatever state the
            // user left it in.
            PushNotificationSettingsActivity.this.showMessageDialog(PushNotificationSettingsActivity.this.getString(R.string.app_name),
                    PushNotificationSettingsActivity.this.getString(R.string.feed_settings_saved),
                    1,
                    PushNotificationSettingsActivity.this.getString(R.string.ok));
        }

        @Override
        public void onResponseError(GenericResponse response, int code) {
            PushNotificationSettingsActivity.this.handleResponseError(response, code);
        }
    }
}
