/*
 * Shows the current presence lessons, one ViewPager page each, plus a sectioned history of past
 * and upcoming lessons. The polling superclass loads mLessonList and mHistoryList and calls back
 * onPresenceLessonUpdated and onHistoryLessonUpdated. refreshView keeps mFragmentList in step with
 * mLessonList, and PaginatorAdapter pages through both. Teachers start and stop detection, and
 * students send a code that is typed or scanned with ZXing. A code leads to a waiting fragment
 * that blocks Back until it is dismissed. isFromScanCode stops the refresh in onResume right after
 * a scan.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.PresenceAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.fragment.TeachingPresenceFragment;
import it.fendano.tsc.fragment.TeachingPresenceWaitingFragment;
import it.fendano.tsc.model.FendanoTabProvider;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.PresenceLesson;
import it.fendano.tsc.network.model.Violation;
import it.fendano.tsc.ui.ItemDecorationSpace;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class TeachingPresenceActivity extends TeachingPresencePollingActivity
    implements TeachingPresenceFragment.Callback, TeachingPresenceWaitingFragment.Callbacks, PresenceAdapter.Callback {


  @BindView(R.id.activity_teaching_presence_paginator_viewpager)
  ViewPager mViewPager;
  @BindView(R.id.activity_teaching_presence_paginator_indicator)
  SmartTabLayout mViewPagerIndicator;
  @BindView(R.id.activity_teaching_presence_content)
  View mContentView;
  @BindView(R.id.activity_presenze_image)
  ImageView mImageEmptyView;
  @BindView(R.id.activity_teaching_presence_empty)
  View mEmptyView;
  @BindView(R.id.activity_teaching_presence_body_container)
  ViewGroup mBodyContainer;
  @BindView(R.id.activity_teaching_presence_history)
  RecyclerView mRecyclerView;
  /**
   * Holds one fragment per entry of mLessonList, in the same order. goToPresenceWaiting and
   * refreshView use a single index into both lists.
   */
  protected List<TeachingPresenceFragment> mFragmentList;
  public PaginatorAdapter mAdapter;
  private MenuItem mMenuItem;
  private SectionedRecyclerViewAdapter sectionAdapter;
  /**
   * Set when a scan result arrives and cleared in the next onResume, so that one resume skips the
   * reload.
   */
  private boolean isFromScanCode = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_teaching_presence);
    initActionBar(R.drawable.ic_ab_up);

    // The section key picks the menu item that gives the title. With no key, or no matching item,
    // the title falls back to R.string.presence.
    if(getIntent().hasExtra("it.fendano.tsc.APP_SECTION")){
      String menuKey = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
      mMenuItem = ApplicationSession.getInstance().getMenuItemList(menuKey);
    }
    if(mMenuItem != null) {
      setToolbarTitle(mMenuItem.getName());
    } else {
      setToolbarTitle(R.string.presence);
    }
    trackScreen("screen-presenze");
    // Binding has to happen before init, because init uses the bound pager, indicator and recycler
    // view.
    ButterKnife.bind(this);
    init();
  }

  protected void init() {
    mShowMenuItem = true;
    // The list starts empty. Pages are created later by refreshView once lessons arrive.
    mFragmentList = new ArrayList<>();
    mAdapter = new PaginatorAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(mAdapter);
    mViewPagerIndicator.setCustomTabView(new FendanoTabProvider(this, R.layout.fendano_tab, R.id.tab_label));
    // The indicator is bound to the pager only after the pager has its adapter, because it reads
    // the pages from it.
    mViewPagerIndicator.setViewPager(mViewPager);
    mAdapter.notifyDataSetChanged();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.addItemDecoration(new ItemDecorationSpace(this));


  }

  @Override
  public void onResume() {
    super.onResume();
    // Right after a scan, the waiting fragment is already shown, so reloading current lessons is
    // skipped. The flag is reset, so the next resume reloads as usual.
    if(!isFromScanCode) {
      executeGetPresenceCurrentRequest(true);
    }
    isFromScanCode = false;
  }

  @Override
  public void onHistoryLessonUpdated() {
    // A new sectioned adapter is built on every update, so sections from an earlier call never
    // build up.
    sectionAdapter = new SectionedRecyclerViewAdapter();
    mRecyclerView.setAdapter(sectionAdapter);
    List<PresenceLesson> mOldPresenceList = new ArrayList<>();
    List<PresenceLesson> mNextPresenceList = new ArrayList<>();

    if (mHistoryList != null && mHistoryList.size() > 0) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPx(150));
      mImageEmptyView.setLayoutParams(layoutParams);

      mImageEmptyView.setImageResource(R.drawable.img_running_lesson);

      // A case-insensitive status of "future" marks a next lesson, and null or any other status
      // marks an old one. For statuses "FUTURE", null and "done", that gives one next and two old.
      for(PresenceLesson lesson : mHistoryList) {
        if(lesson.getStatus() != null && lesson.getStatus().equalsIgnoreCase("future")) {
          mNextPresenceList.add(lesson);
        } else {
          mOldPresenceList.add(lesson);
        }
      }
      PresenceAdapter adapter = null;
      if(mNextPresenceList.size()>0) {
        adapter = new PresenceAdapter(getString(R.string.next_lessons),mNextPresenceList, false);
        sectionAdapter.addSection(adapter);
      }
      // Only the old-lessons section gets the click callback, so only past lessons react to taps.
      if(mOldPresenceList.size()>0) {
        adapter = new PresenceAdapter(getString(R.string.old_lessons),mOldPresenceList, true);
        adapter.setCallback(this);
        sectionAdapter.addSection(adapter);
      }
      sectionAdapter.notifyDataSetChanged();

    } else {
      // With no history, the image fills the whole area instead of the 150 dp strip.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      mImageEmptyView.setLayoutParams(layoutParams);
      mImageEmptyView.setImageResource(R.drawable.img_no_lessons);
    }
  }

  @Override
  public void onStudentStartPresenceDetection(String code, int calendarId) {
    executePostPresenceDetectionRequestRequest(code, calendarId);
  }

  @Override
  public void onStudentPresenceDetectionError(GenericResponse response,int attendanceId) {
    // The callback dismisses the dialog and the waiting fragment only while that fragment is
    // attached.
    MessageDialog.SingleButtonCallback callbak = dialog -> {
      if(mWaitingFragment != null && mWaitingFragment.isAdded()) {
        dialog.dismiss();
        dismissWaitingFragment();
      }
    };
    // Nothing is shown when the response has no error. Otherwise the message of the first
    // violation is preferred over the general error message.
    if(response.getError() != null) {
      String errorDescription;
      if(response.getError().getViolationList() != null && response.getError().getViolationList().size() > 0) {
        errorDescription = ((Violation) response.getError().getViolationList().get(0)).getMessage();
      } else {
        errorDescription = response.getError().getMessage();
      }
      showMessageDialog(getString(R.string.app_name), errorDescription, getString(R.string.ok), 0, callbak);
    }
  }

  @Override
  public void onTeacherStartPresenceDetection(int calendarId) {
    executePostStartPresenceDetectionRequestRequest(calendarId);

  }

  @Override
  public void onTeacherStopPresenceDetection(int calendarId) {
    executePutStopPresenceDetectionRequestRequest(calendarId);
  }

  @Override
  public void goToPresenceWaiting(String code) {
    // The current pager page picks the lesson, so mFragmentList and mLessonList have to line up by
    // index. That page's own dialog is closed before the waiting fragment covers the body
    // container.
    if(mLessonList != null && mLessonList.size()>0 && mViewPager != null) {
      int currentLesson = mViewPager.getCurrentItem();
      mFragmentList.get(currentLesson).dismissPresenceDialog();
      PresenceLesson lesson = mLessonList.get(currentLesson);
      int maxRequestTime = lesson.getMaxRequestTime();
      int retry = lesson.getRetry();
      mWaitingFragment = TeachingPresenceWaitingFragment.newInstance(code, lesson.getAttendanceId(), maxRequestTime, retry);
      showWaitingFragment(mBodyContainer.getId());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //retrieve scan result
    IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

    // parseActivityResult returns null for results that are not from the scanner. A scan the user
    // cancels still sets the flag, but its contents are null, so no waiting screen opens.
    if (scanningResult != null) {
      isFromScanCode = true;
      //we have a result
      String mScanContent = scanningResult.getContents();
      if(mScanContent != null) {
        goToPresenceWaiting(mScanContent);
      }

    }
  }

  @Override
  public void onPresenceLessonUpdated() {
    refreshView();
  }

  @Override
  public void onBackPressed() {
    // Back does nothing while the waiting fragment is visible.
    if(mWaitingFragment != null && mWaitingFragment.isAdded() && mWaitingFragment.isVisible()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Home falls out of the switch, so super is still called after onBackPressed.
    switch (item.getItemId()) {
      case android.R.id.home: {
        onBackPressed();
      }
    }
    return super.onOptionsItemSelected(item);
  }


  private void refreshView() {
    // When there is one fragment per lesson, the existing pages are updated in place. When the
    // counts differ, the pages are rebuilt. For example, 3 fragments and 2 lessons give 2 new
    // fragments. With no lessons, the empty view is shown and history is fetched.
    if(mFragmentList != null && mLessonList != null && mLessonList.size()>0 && mFragmentList.size() == mLessonList.size()) {
      mEmptyView.setVisibility(View.GONE);
      mContentView.setVisibility(View.VISIBLE);
      for (int i = 0; i < mFragmentList.size(); i++) {
        mFragmentList.get(i).refreshView(mLessonList.get(i));
      }
    } else if(mLessonList != null && mLessonList.size()>0) {
      mEmptyView.setVisibility(View.GONE);
      mContentView.setVisibility(View.VISIBLE);
      mFragmentList = new ArrayList<>();
      for (PresenceLesson lesson : mLessonList) {
        TeachingPresenceFragment fragment = TeachingPresenceFragment.newInstance(lesson);
        fragment.setCallback(this);
        mFragmentList.add(fragment);
      }
    } else {
      mEmptyView.setVisibility(View.VISIBLE);
      mContentView.setVisibility(View.GONE);
      executeGetPresenceHistory();
    }
    // Tabs are shown only when there is more than one page.
    if(mFragmentList != null && mFragmentList.size() > 1) {
      mViewPagerIndicator.setVisibility(View.VISIBLE);
    } else {
      mViewPagerIndicator.setVisibility(View.GONE);
    }
    // The indicator is bound again after notifying the adapter so that its tabs match the new page
    // count. The options menu is rebuilt as well.
    mAdapter.notifyDataSetChanged();
    mViewPagerIndicator.setViewPager(mViewPager);
    invalidateOptionsMenu();
  }

  @Override
  public void onOldLessonClick(PresenceLesson lesson) {
    // Only ROLE_SUPERVISOR users are taken to the participants of a past lesson.
    if(ApplicationSession.getInstance().isRole("ROLE_SUPERVISOR")) {
      redirectToTeachingPresencePartecipant(lesson.getCalendarId());
    }
  }

  /**
   * The page count comes from mLessonList, but the pages come from mFragmentList. refreshView
   * gives the two lists the same size before it notifies this adapter.
   */
  private class PaginatorAdapter extends FragmentStatePagerAdapter {

    public PaginatorAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
      if(mLessonList != null) {
        return mLessonList.size();
      } else {
        return 0;
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles count from one, so position 0 gets "1" in the lesson_count string.
      return getString(R.string.lesson_count, String.valueOf(position+1));
    }
  }
}
