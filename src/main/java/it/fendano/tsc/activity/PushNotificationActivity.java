/*
 * Shows the user's push-notification history and opens a notification's link when it is tapped.
 * onCreate sets the toolbar title from the section extra, binds the list and sends the history
 * request at once. The listener shows a progress dialog while the request runs and passes a
 * successful response to init. init sorts the notifications and puts a new adapter on the list
 * each time, with this activity as its click callback; a null or empty list hides the
 * RecyclerView. The error callback does nothing, so the screen stays as it was bound.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.NotificationsAdapter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetPushNotificationHistoryRequest;
import it.fendano.tsc.network.message.GetPushNotificationHistoryResponse;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.PushNotification;

import java.util.Collections;
import java.util.List;

public class PushNotificationActivity extends FendanoBaseActivity implements NotificationsAdapter.Callback {

    @BindView(R.id.notifications_list)
    RecyclerView mRecyclerView;

    private NotificationsAdapter mNotificationsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);
        initActionBar(R.drawable.ic_ab_up);

        // Stays null without the section extra or a matching session item, and the default title
        // is used.
        MenuItem menuItem = null;
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String category = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            menuItem = ApplicationSession.getInstance().getMenuItemList(category);
        }

        if (menuItem != null) {
            setToolbarTitle(menuItem.getName());
        } else {
            setToolbarTitle(R.string.notifications);
        }

        // Must follow setContentView so the RecyclerView exists before any response reaches init.
        ButterKnife.bind(this);

        trackScreen("screen-notifiche");

        executeGetPushNotificationHistoryRequest();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu is offered only to the ROLE_USER role. The current role must be
        // non-null here, since equals is called on it.
        if (ApplicationSession.getInstance().getCurrentRole().equals("ROLE_USER")) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_settings, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_settings:
                redirectToPushSettings();
                break;
        }
        // Reached for every item, including home after onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so its callbacks can call this activity's dialog methods and
     * init.
     */
    public class GetPushNotificationHistoryResponseListener extends NetworkRequestListener<GetPushNotificationHistoryResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetPushNotificationHistoryResponse response) {

            init(response.getPushNotificationList());
        }

        @Override
        public void onResponseError(GenericResponse response, int error) {

        }
    }


    public void executeGetPushNotificationHistoryRequest() {
        GetPushNotificationHistoryRequest request = new GetPushNotificationHistoryRequest();
        // The response arrives through the listener; no list is shown until then.
        getRequestProxy().executeGetPushNotificationHistoryRequest(request, new GetPushNotificationHistoryResponseListener());
    }

    @Override
    public void onClick(PushNotification pushNotification) {
        // Notifications without a link are ignored. Otherwise the link's title is set to the
        // notification's title before handleAppLink opens it.
        if (pushNotification.getLink() != null) {
            pushNotification.getLink().setTitle(pushNotification.getTitle());
            this.handleAppLink(pushNotification.getLink());
        }
    }

    private void init(List<PushNotification> pushNotificationList) {
        if (pushNotificationList != null && pushNotificationList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Sorts in place using PushNotification's own ordering, so the list from the response
            // is reordered too.
            Collections.sort(pushNotificationList);
            // A fresh adapter is built for each response, not refilled.
            mNotificationsAdapter = new NotificationsAdapter(this, pushNotificationList);
            mNotificationsAdapter.setCallback(this);
            mRecyclerView.setAdapter(mNotificationsAdapter);
            mNotificationsAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
