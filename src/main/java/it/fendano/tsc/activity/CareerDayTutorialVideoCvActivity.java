/*
 * Shows a three-page swipeable tutorial about the video CV and returns RESULT_OK when the last
 * page calls goToCreateVideo. onCreate binds views and sets up the toolbar, then initView builds
 * the fragment list before the pager adapter reads its size. Only the third fragment is given this
 * activity as its callback.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rd.PageIndicatorView;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.CareerDayTutorialVideoCvFragment;

import java.util.ArrayList;
import java.util.List;

public class CareerDayTutorialVideoCvActivity extends FendanoBaseActivity implements CareerDayTutorialVideoCvFragment.Callback {

    /**
     * Pages in display order; filled by initTutorialFragments and read by the adapter by position.
     */
    private List<CareerDayTutorialVideoCvFragment> mFragmentList;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.indicator)
    PageIndicatorView mIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_day_tutorial_video_cv);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.tutorial);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                // The up arrow acts as back, so the caller receives the default cancelled result
                // rather than RESULT_OK.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        initTutorialFragments();
        final TutorialPageAdapter adapter = new TutorialPageAdapter(getSupportFragmentManager());
        // The count must be set before setAdapter, because the pager queries getCount as soon as
        // the adapter is attached; with 0, no page would appear.
        adapter.setCount(mFragmentList.size());
        mPager.setAdapter(adapter);
    }

    public void initTutorialFragments(){
        mFragmentList = new ArrayList<>();
        CareerDayTutorialVideoCvFragment firstFragment = CareerDayTutorialVideoCvFragment.newInstance(R.string.tutorial_first_title, R.string.tutorial_first_subtitle, R.drawable.ic_videocv_tutorial_1, R.string.tutorial_first_info, false);
        mFragmentList.add(firstFragment);
        CareerDayTutorialVideoCvFragment secondFragment = CareerDayTutorialVideoCvFragment.newInstance(R.string.tutorial_second_title, R.string.tutorial_second_subtitle, R.drawable.ic_videocv_tutorial_2, R.string.tutorial_second_info, false);
        mFragmentList.add(secondFragment);
        // Only this page is created with true as its last argument and given the callback.
        CareerDayTutorialVideoCvFragment thirdFragment = CareerDayTutorialVideoCvFragment.newInstance(R.string.tutorial_third_title, R.string.tutorial_third_subtitle, R.drawable.ic_videocv_tutorial_3, R.string.tutorial_third_info, true);
        thirdFragment.setCallback(this);
        mFragmentList.add(thirdFragment);
    }

    @Override
    public void goToCreateVideo() {
        // The intent carries no data; the result code alone tells the caller to proceed.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Serves pages straight from mFragmentList, but its count is set from outside rather than read
     * from the list, so the two must match.
     */
    public class TutorialPageAdapter extends FragmentPagerAdapter {
        private int mCount;

        TutorialPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to mCount - 1, which must stay within the list's bounds.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        public void setCount(final int count) {
            this.mCount = count;
        }
    }
}
