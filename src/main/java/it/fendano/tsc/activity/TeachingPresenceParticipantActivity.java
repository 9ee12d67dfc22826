/*
 * Shows one lesson's attendance as swipeable pages, one participant fragment per attendance entry
 * fetched from the server, and lets the user mark students present or absent. The lesson id comes
 * from the launching intent, and init() sets up an empty pager before it starts the first fetch. A
 * successful fetch stores the list, and refreshView() then either redraws the existing fragments
 * or builds new ones. Each mark request re-runs the fetch when it succeeds, so the pages are
 * redrawn from a fresh response. The all-or-pending filter flag is shared by the menu handler,
 * refreshView() and the adapter's page restoration.
 */
package it.fendano.tsc.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.TeachingPresenceParticipantFragment;
import it.fendano.tsc.model.FendanoTabProvider;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DeleteRemovePresenceDetectionRequest;
import it.fendano.tsc.network.message.GetPresenceParticipantRequest;
import it.fendano.tsc.network.message.GetPresenceParticipantResponse;
import it.fendano.tsc.network.message.PostAddPresenceDetectionRequest;
import it.fendano.tsc.network.model.Attendance;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for every page fragment, both those built in refreshView() and those
 * restored by the FragmentManager.
 */
public class TeachingPresenceParticipantActivity extends FendanoBaseActivity implements TeachingPresenceParticipantFragment.Callback {

    @BindView(R.id.activity_teaching_presence_participant_paginator_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.activity_teaching_presence_participant_paginator_indicator)
    SmartTabLayout mViewPagerIndicator;

    /**
     * Holds one fragment per attendance entry, at the same index. The adapter takes its page count
     * and pages from this list, and it is replaced as a whole when the entry count changes.
     */
    protected List<TeachingPresenceParticipantFragment> mFragmentList;
    public PaginatorAdapter mAdapter;
    /**
     * Stays 0 when the intent has no lesson extra, and that 0 is still sent in every request.
     */
    private int mLessonId;
    private List<Attendance> mAttendanceList;
    /**
     * Passed to each fragment's refreshView(): true after the "all" menu item and false after the
     * "pending" one.
     */
    private boolean mShowAll = true;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_presence_participant);
        ButterKnife.bind(this);

        mTitle = getString(R.string.list_presence);
        if (getIntent().hasExtra("it.fendano.tsc.PRESENCE_LESSON")) {
            mLessonId = getIntent().getExtras().getInt("it.fendano.tsc.PRESENCE_LESSON");
        }

        // ActionBar
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(mTitle);
        trackScreen("screen-presenze-lista_studenti");

        init();
    }

    /**
     * Attaches the adapter while mFragmentList is still empty, so the pager starts with zero
     * pages. The fetch is started last, after the pager and the tab strip are wired together.
     */
    protected void init() {
        if (mToolbar != null) {
            // Only replaces the overflow icon when the base activity has set up a toolbar.
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter_blu);
            mToolbar.setOverflowIcon(drawable);
        }
        mFragmentList = new ArrayList<>();
        mAdapter = new PaginatorAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPagerIndicator.setCustomTabView(new FendanoTabProvider(this, R.layout.fendano_tab, R.id.tab_label));
        mViewPagerIndicator.setViewPager(mViewPager);
        mAdapter.notifyDataSetChanged();
        executeGetPresenceParticipant();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_student_list_filter_all:
                mShowAll = true;
                int pageRefreshAll = mViewPager.getCurrentItem();
                // Before the first response mAttendanceList is null. Only the visible page is
                // redrawn here, and the other pages get the new flag on the next refreshView() or
                // when they are restored.
                if (mAttendanceList != null && pageRefreshAll < mFragmentList.size()) {
                    mFragmentList.get(pageRefreshAll)
                            .refreshView(mAttendanceList.get(pageRefreshAll), mShowAll);
                }
                // Asks the framework to rebuild the options menu after the filter changes.
                invalidateOptionsMenu();
                break;
            case R.id.menu_student_list_filter_pending:
                mShowAll = false;
                int pageRefreshPending = mViewPager.getCurrentItem();
                if (mAttendanceList != null && pageRefreshPending < mFragmentList.size()) {
                    mFragmentList.get(pageRefreshPending)
                            .refreshView(mAttendanceList.get(pageRefreshPending), mShowAll);
                }
                invalidateOptionsMenu();
                break;
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    public void executeGetPresenceParticipant() {
        GetPresenceParticipantRequest request = new GetPresenceParticipantRequest();
        request.setLessonId(mLessonId);
        getRequestProxy().executeGetPresenceParticipant(request,
                new GetPresenceParticipantResponseListener());
    }

    @Override
    public void onRefreshRequested() {
        executeGetPresenceParticipant();
    }

    @Override
    public void onMarkStudentFound(int participantId, String username, String matriculation) {
        Bundle params = new Bundle(1);
        params.putString("content_type", "presenze-studente_presente");
        trackEvent("select_content", params);
        executePostAddPresenceDetectionRequestRequest(mLessonId, participantId, username, matriculation);
    }

    @Override
    public void onMarkStudentNotFound(int participantId) {
        Bundle params = new Bundle(1);
        params.putString("content_type", "presenze-studente_assente");
        trackEvent("select_content", params);
        executeDeleteRemovePresenceDetectionRequestRequest(participantId);
    }

    public void executeDeleteRemovePresenceDetectionRequestRequest(int participantId) {
        DeleteRemovePresenceDetectionRequest request = new DeleteRemovePresenceDetectionRequest();
        request.setParticipantId(participantId);
        getRequestProxy().executeDeleteRemovePresenceDetection(request,
                new DeleteRemovePresenceDetectResponseListener());
    }

    public void executePostAddPresenceDetectionRequestRequest(int lessonId, int participantId,
                                                              String username, String matriculation) {
        PostAddPresenceDetectionRequest request = new PostAddPresenceDetectionRequest();
        // The lesson id goes into the calendar field and the participant id into the attendance
        // field.
        request.setCalendar(lessonId);
        request.setUsername(username);
        request.setMatriculation(matriculation);
        request.setAttendance(participantId);
        getRequestProxy().executePostAddPresenceDetection(request,
                new PostAddPresenceDetectResponseListener());
    }


    /**
     * Shows a progress dialog for the length of the request. On success it replaces the stored
     * list and rebuilds or refreshes the pages.
     */
    public class GetPresenceParticipantResponseListener extends NetworkRequestListener<GetPresenceParticipantResponse> {
        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetPresenceParticipantResponse response) {
            mAttendanceList = response.getAttendanceList();
            refreshView();
        }

        @Override
        public void onResponseError(GenericResponse response, int httpResponseCode) {
            handleResponseError(response, httpResponseCode);
        }
    }

    public class PostAddPresenceDetectResponseListener extends NetworkRequestListener<GenericResponse> {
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
            // Re-fetches the list, so a second progress dialog follows this one.
            executeGetPresenceParticipant();
        }

        @Override
        public void onResponseError(GenericResponse response, int httpResponseCode) {
            handleResponseError(response, httpResponseCode);
        }
    }

    public class DeleteRemovePresenceDetectResponseListener extends NetworkRequestListener<GenericResponse> {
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
            // Same as after an add: the list is fetched again so the pages show the server's state
            // after the removal.
            executeGetPresenceParticipant();
        }

        @Override
        public void onResponseError(GenericResponse response, int httpResponseCode) {
            handleResponseError(response, httpResponseCode);
        }
    }

    /**
     * FragmentStatePagerAdapter can destroy pages and restore them from saved state, and
     * instantiateItem() copes with that by adopting the restored instances.
     */
    private class PaginatorAdapter extends FragmentStatePagerAdapter {

        public PaginatorAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the attendance entry at the same index. This relies on mAttendanceList having
            // at least as many entries as mFragmentList.
            return mAttendanceList.get(position).getStartAtHour();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TeachingPresenceParticipantFragment fragment =
                    (TeachingPresenceParticipantFragment) super.instantiateItem(container, position);
            // After state restoration, the FragmentManager hands back its own instance rather than
            // the one in mFragmentList. That instance gets the callback and takes the list slot,
            // so later refreshes reach the page actually on screen.
            if (fragment != mFragmentList.get(position)) {
                // A page restored by the FragmentManager takes the place of the one built in refreshView().
                fragment.setCallback(TeachingPresenceParticipantActivity.this);
                mFragmentList.set(position, fragment);
                // Only a fragment whose view already exists is redrawn here.
                if (fragment.getView() != null) {
                    fragment.refreshView(mAttendanceList.get(position), mShowAll);
                }
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment still in the list keeps its index. One dropped by a rebuild gets
            // POSITION_NONE, so the pager removes it and asks getItem() for the new fragment at
            // that index.
            int position = mFragmentList.indexOf(object);
            return position >= 0 ? position : POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Guards calls that come before or without an initialised list.
            if (mFragmentList != null) {
                return mFragmentList.size();
            } else {
                return 0;
            }
        }
    }

    private void refreshView() {

        //per gestionemi lista vuota per cui i fragment sono sempre 0
        if (mAttendanceList != null) {
            // The limit equals the page count, so every page stays attached. For example, with 3
            // entries the limit is 3 and all 3 pages are kept from any position. An empty list
            // uses 5.
            mViewPager.setOffscreenPageLimit(mAttendanceList.size() > 0 ? mAttendanceList.size() : 5);
        }

        // When the counts match, the existing fragments are refreshed in place. Otherwise, for
        // example 3 fragments and 4 entries, 4 new fragments are built. A null list leaves
        // mFragmentList unchanged.
        if (mFragmentList != null && mAttendanceList != null &&
                mFragmentList.size() == mAttendanceList.size()) { //refresh
            for (int i = 0; i < mFragmentList.size(); i++) {
                mFragmentList.get(i).refreshView(mAttendanceList.get(i), mShowAll);
            }
        } else { //create
            if (mAttendanceList != null) {
                mFragmentList = new ArrayList<>();
                for (Attendance each : mAttendanceList) {
                    TeachingPresenceParticipantFragment fragment =
                            TeachingPresenceParticipantFragment.newInstance(each);
                    fragment.setCallback(this);
                    mFragmentList.add(fragment);
                }
            }
        }

        // The tab strip only appears when there are at least two pages.
        if (mFragmentList != null && mFragmentList.size() > 1) {
            mViewPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            mViewPagerIndicator.setVisibility(View.GONE);
        }

        // The pager is notified first, then the tab strip is re-attached so it rebuilds its tabs
        // from the current page titles.
        mAdapter.notifyDataSetChanged();
        mViewPagerIndicator.setViewPager(mViewPager);
        invalidateOptionsMenu();
    }
}
