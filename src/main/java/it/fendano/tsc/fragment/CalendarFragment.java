/*
 * Shows a calendar as swipeable pages, one per day, with a tab strip of day names above them. The
 * Calendar arrives through the arguments bundle from newInstance. Once the view exists, initView
 * builds one DynamicListFragment per CalendarDay and hands them to a pager adapter that reads the
 * shared mFragmentList. setCalendar later rebuilds that list and refreshes the pager in place.
 * Blacklist events from the pages go on to an outer Callback, and the other page callbacks do
 * nothing here.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;
import it.fendano.tsc.model.FendanoTabProvider;
import it.fendano.tsc.network.model.Calendar;
import it.fendano.tsc.network.model.CalendarDay;
import it.fendano.tsc.network.model.DoorLock;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment extends FendanoBaseFragment implements DynamicListFragment.DynamicListCallback {


    @BindView(R.id.calendar_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.calendar_indicator)
    SmartTabLayout mSmartTabLayout;
    PaginatorAdapter mPaginatorAdapter;
    /**
     * Shared with PaginatorAdapter, which reads it for every page, title and count.
     */
    protected List<PaginatorFragment> mFragmentList;
    private Calendar mCalendar;

    /**
     * Page selected before the adapter is attached; nothing in this class changes it from 0.
     */
    private int mStartPosition = 0;

    /**
     * Requires the view to exist already, since it uses mViewPager, mFragmentList and
     * mPaginatorAdapter from initView. The current index is kept so a refresh doesn't jump back to
     * the first day; ViewPager clamps it if the new calendar has fewer days.
     */
    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
        int current = mViewPager.getCurrentItem();
        mFragmentList.clear();
        for (CalendarDay calendarDay : mCalendar.getDayList()) {
            DynamicListFragment tabFragment = DynamicListFragment.newInstance(false, true, calendarDay.getDayElements());
            tabFragment.setCallback(this);
            tabFragment.setPageName(calendarDay.getDay());
            tabFragment.setEmptyText(getString(R.string.no_events));
            mFragmentList.add(tabFragment);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every old page
        // and request the new fragments.
        mPaginatorAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(current);

    }

    /**
     * The calendar travels as a Serializable argument, so it is restored with the arguments bundle
     * when the fragment is recreated.
     */
    public static CalendarFragment newInstance(Calendar calendar) {
        CalendarFragment calendarFragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putSerializable("it.fendano.tsc.CALENDAR", calendar);
        calendarFragment.setArguments(args);
        return calendarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is required: initView reads mCalendar without a null check.
        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.CALENDAR")) {
            mCalendar = (Calendar) getArguments().getSerializable("it.fendano.tsc.CALENDAR");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_calendar, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound mViewPager and mSmartTabLayout in
     * onCreateView.
     */
    private void initView() {

        mFragmentList = new ArrayList<>();
        for (CalendarDay calendarDay : mCalendar.getDayList()) {
            DynamicListFragment tabFragment = DynamicListFragment.newInstance(false, true, calendarDay.getDayElements());
            tabFragment.setCallback(this);
            tabFragment.setPageName(calendarDay.getDay());
            tabFragment.setEmptyText(getString(R.string.no_events));
            mFragmentList.add(tabFragment);
        }

        mViewPager.setCurrentItem(mStartPosition);
        // The pages are added through this fragment's child fragment manager.
        mPaginatorAdapter = new PaginatorAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPaginatorAdapter);
        // The custom tab view is set before setViewPager, which builds the tabs from the adapter's
        // page titles.
        mSmartTabLayout.setCustomTabView(new FendanoTabProvider(getActivity(), R.layout.fendano_tab_new, R.id.tab_label));
        mSmartTabLayout.setViewPager(mViewPager);
        mPaginatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void lockDoor(DoorLock doorLock, ImageView imageView) {

    }

    @Override
    public void onRefreshRequested(int code) {

    }

    @Override
    public void loadFeed(int code, int nextPage, int pageSize) {

    }

    /**
     * The only page callback with an effect here; it forwards to the outer Callback when one is
     * set.
     */
    @Override
    public void onPostBlacklist(int id, boolean blacklist) {
        if (mCallback != null)
            mCallback.onPostBlacklist(id, blacklist);
    }

    @Override
    public void startSupport(String label) {

    }

    @Override
    public void onSettingsOpened() {

    }

    @Override
    public void chatbotStatus() {

    }

    /**
     * Optional; when it is null, blacklist events from the pages are dropped.
     */
    private Callback mCallback;

    public void setCallback(Callback pCallback) {
        mCallback = pCallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public interface Callback {
        public void onPostBlacklist(int id, boolean blacklist);
    }


    /**
     * Serves the prebuilt fragments from mFragmentList instead of creating a new one for each
     * position.
     */
    private class PaginatorAdapter extends FragmentStatePagerAdapter {


        PaginatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentList.get(position).getPageName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Covers the time before initView creates the list.
            return mFragmentList != null ? mFragmentList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged replace all pages, which
            // setCalendar relies on.
            return POSITION_NONE;
        }
    }

}
