/*
 * Loads a calendar for the user, or for a classroom type when the intent carries one, and shows it
 * either as a week calendar fragment or as an agenda list fragment. onCreate sets the toolbar
 * title and sends one request, and GetCalendarResponseListener stores the returned calendar and
 * agenda and calls updateView to show them. The options-menu toggle flips isCalendarView, redraws
 * the menu icon and calls updateView again. A blacklist change asks for confirmation, posts the
 * request and shows a result dialog before the refreshed data is applied.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.fragment.CalendarFragment;
import it.fendano.tsc.fragment.DynamicListFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCalendarClassroomRequest;
import it.fendano.tsc.network.message.GetCalendarRequest;
import it.fendano.tsc.network.message.GetCalendarResponse;
import it.fendano.tsc.network.message.PostBlacklistRequest;
import it.fendano.tsc.network.model.Agenda;
import it.fendano.tsc.network.model.Calendar;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.MenuItem;

public class CalendarActivity extends FendanoBaseActivity implements DynamicListFragment.DynamicListCallback, CalendarFragment.Callback {

    /**
     * Starts true, so the first response is shown in the calendar fragment; only the menu toggle
     * changes it.
     */
    private boolean isCalendarView = true;
    private CalendarFragment calendarFragment;
    private DynamicListFragment agendaFragment;

    private MenuItem mMenuItem;

    /**
     * Both are written only by GetCalendarResponseListener and stay null until a request succeeds.
     */
    private Calendar mCalendar;
    private Agenda mAgenda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_new);

        initActionBar(R.drawable.ic_back_white);
        // If the extra is missing or the session has no matching item, mMenuItem stays null and
        // the generic calendar title is used.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String menuId = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(menuId);
        }
        if (mMenuItem != null) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.calendar);
        }
        ButterKnife.bind(this);
        trackScreen("screen-orario_lezioni");

        // When the extra is present but reads -1, no request is sent at all and the container
        // stays empty.
        if (getIntent().hasExtra("it.fendano.tsc.CLASSROOM_TYPE")) {
            int classroomType = getIntent().getIntExtra("it.fendano.tsc.CLASSROOM_TYPE", -1);
            if (classroomType != -1) {
                executeGetClassroomCalendarRequest(classroomType);
            }
        } else {
            executeGetCalendarRequest();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        // The icon follows the current mode; invalidateOptionsMenu in the toggle makes this method
        // run again after each flip.
        if (isCalendarView) {
            menu.findItem(R.id.menu_calendar).setIcon(R.drawable.ic_vista_agenda);
        } else {
            menu.findItem(R.id.menu_calendar).setIcon(R.drawable.ic_vista_settimana);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_calendar:
                isCalendarView = !isCalendarView;
                invalidateOptionsMenu();
                updateView();
                break;
        }
        // The superclass result is returned even for the items handled here.
        return super.onOptionsItemSelected(item);
    }

    private void updateView() {
        // The calendar branch runs even when mCalendar is still null, but the agenda branch needs
        // mAgenda. So switching to the agenda before any data arrives leaves the calendar fragment
        // on screen.
        if (isCalendarView) {

            // A fragment that is still attached is reused and only given the new data. Otherwise a
            // new one is created, its callback is set, and it replaces the container content.
            if (calendarFragment != null && calendarFragment.isAdded()) {
                calendarFragment.setCalendar(mCalendar);
            } else {
                calendarFragment = CalendarFragment.newInstance(mCalendar);
                calendarFragment.setCallback(this);
                setContentFragment(calendarFragment);
            }

        } else if (mAgenda != null) {
            if (agendaFragment != null && agendaFragment.isAdded()) {
                agendaFragment.setItems(mAgenda.getBoxTypeList(), 0);
            } else {
                agendaFragment = DynamicListFragment.newInstance(false, true, mAgenda.getBoxTypeList());
                agendaFragment.setCallback(this);
                agendaFragment.setEmptyText(getString(R.string.no_events));
                setContentFragment(agendaFragment);
            }
        }
    }

    public void executeGetClassroomCalendarRequest(int classroomType) {
        GetCalendarClassroomRequest getCalendarClassroomRequest = new GetCalendarClassroomRequest();
        getCalendarClassroomRequest.setClassroom(classroomType);
        // Passing false makes the response apply its data at once, without a confirmation dialog.
        getRequestProxy().executeGetClassroomCalendar(getCalendarClassroomRequest, new GetCalendarResponseListener(false));
    }

    public void executeGetCalendarRequest() {
        GetCalendarRequest getCalendarRequest = new GetCalendarRequest();
        getRequestProxy().executeGetUserCalendar(getCalendarRequest, new GetCalendarResponseListener(false));
    }

    @Override
    public void lockDoor(DoorLock doorLock, ImageView imageView) {

    }

    @Override
    public void chatbotStatus() {

    }

    @Override
    public void startSupport(String parsedUrl) {

    }

    @Override
    public void onPostBlacklist(int id, boolean isBlacklist) {

        // On confirmation, an analytics event is logged whose content type depends on isBlacklist.
        // Then the blacklist request is posted with a listener built with true, so the refreshed
        // calendar is applied only after the result dialog is acknowledged.
        MessageDialog.ButtonCallback buttonCallback = new MessageDialog.ButtonCallback() {
            @Override
            public boolean onPositive(MessageDialog dialog) {
                Bundle bundle = new Bundle(1);
                if (!isBlacklist) {
                    bundle.putString("content_type", "orario_lezioni-disattiva_notifiche");
                } else {
                    bundle.putString("content_type", "orario_lezioni-attiva_notifiche");
                }
                trackEvent("select_content", bundle);

                PostBlacklistRequest postBlacklistRequest = new PostBlacklistRequest(id);
                getRequestProxy().executePostBlacklist(postBlacklistRequest, new GetCalendarResponseListener(true));
                dialog.dismiss();
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog dialog) {
                // Cancelling only closes the dialog, so nothing is tracked or sent.
                dialog.dismiss();
                return false;
            }
        };

        showMessageDialog(
                getString(R.string.app_name),
                getString(isBlacklist ? R.string.blacklist_true : R.string.blacklist_false),
                getString(R.string.yes),
                getString(R.string.no),
                4,
                buttonCallback
        );
    }

    @Override
    public void onSettingsOpened() {

    }

    @Override
    public void onRefreshRequested(int pageId) {

    }

    @Override
    public void loadFeed(int type, int page, int pageId) {

    }

    public void setContentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container. Because commit() runs the
        // transaction asynchronously, isAdded() on the new fragment can read false until it
        // executes.
        fragmentTransaction.replace(R.id.activity_single_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Each request gets its own listener. A progress dialog is shown for the length of the
     * request, and isBlacklist decides whether the response data is applied immediately or
     * deferred behind a dialog.
     */
    private class GetCalendarResponseListener extends NetworkRequestListener<GetCalendarResponse> {

        private boolean isBlacklist;

        public GetCalendarResponseListener(boolean isBlacklist) {
            this.isBlacklist = isBlacklist;
        }

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(final GetCalendarResponse response) {
            // The stored data and view are updated only when the dialog button is pressed. If the
            // dialog is dismissed another way, the screen keeps the old data.
            MessageDialog.SingleButtonCallback dialogButtonCallback = dialog -> {
                mCalendar = response.getCalendar();
                mAgenda = response.getAgenda();
                updateView();
            };

            if (isBlacklist) {
                showMessageDialog(
                        getString(R.string.app_name),
                        getString(R.string.blacklist_ok),
                        getString(R.string.ok),
                        1,
                        dialogButtonCallback
                );
            } else {
                mCalendar = response.getCalendar();
                mAgenda = response.getAgenda();
                updateView();
            }

        }

        @Override
        public void onResponseError(GenericResponse baseResponse, int responseCode) {
            // Errors go to the base activity's handler, and mCalendar and mAgenda keep their
            // previous values.
            handleResponseError(baseResponse, responseCode);
        }
    }
}
