/*
 * Shows a student's career status in two swipeable tabs, an info page and a summary page, beneath
 * the current course name. The career comes from an intent extra when one is present. Otherwise
 * the fragments are built with a null career, and the career response fills them in later. init
 * must run after ButterKnife.bind, because it writes to the bound text view and view pager.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.fragment.TeachingStatusInfoFragment;
import it.fendano.tsc.fragment.TeachingStatusSummaryFragment;
import it.fendano.tsc.model.FendanoTabProvider;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetStudentCareerRequest;
import it.fendano.tsc.network.message.GetStudentCareerResponse;
import it.fendano.tsc.network.model.Career;

import java.util.ArrayList;

public class TeachingStatusActivity extends FendanoBaseActivity {

    @BindView(R.id.activity_teaching_status_icon)
    ImageView mIconImageView;
    @BindView(R.id.activity_teaching_status_indicator)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.activity_teaching_status_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.activity_teaching_status_current_carreer)
    TextView mCurrentCarreerTextView;

    private PaginatorAdapter mPaginatorAdapter;
    /**
     * Backs the adapter; list order is tab order, info first and summary second.
     */
    private ArrayList<PaginatorFragment> mFragmentList;

    private TeachingStatusInfoFragment mTeachingStatusInfoFragment;
    private TeachingStatusSummaryFragment mTeachingStatusSummaryFragment;

    /**
     * Null until the intent extra or the career response supplies it.
     */
    private Career mCareer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_status);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.status);
        trackScreen("screen-stato_carriera");

        if (getIntent().hasExtra("it.fendano.tsc.CURRENT_CAREER")) {
            mCareer = (Career) getIntent().getSerializableExtra("it.fendano.tsc.CURRENT_CAREER");
        } else {
            // The listener updates the fragments that init creates, so it relies on the response
            // arriving after init returns.
            executeGetCareerRequest();
        }
        init();

    }

    public void executeGetCareerRequest() {
        GetStudentCareerRequest careerRequest = new GetStudentCareerRequest();
        getRequestProxy().executeGetStudentCareerRequest(careerRequest, new GetCareerResponseListener());
    }

    protected void init() {
        mFragmentList = new ArrayList<>();

        // Initialize the two Fragments required in the ViewPager
        mTeachingStatusInfoFragment = TeachingStatusInfoFragment.newInstance(getString(R.string.teaching_status_info), mCareer);
        mFragmentList.add(mTeachingStatusInfoFragment);
        mTeachingStatusSummaryFragment = TeachingStatusSummaryFragment.newInstance(getString(R.string.teaching_status_summary), mCareer);
        mFragmentList.add(mTeachingStatusSummaryFragment);

        // The label stays empty while the career is still being fetched.
        if (mCareer != null) {
            mCurrentCarreerTextView.setText(mCareer.getCds());
        }
        refreshPaginatorFragmentList();

    }

    /**
     * Builds a new adapter on each call and binds the tab strip to it again.
     */
    public void refreshPaginatorFragmentList() {
        mPaginatorAdapter = new PaginatorAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPaginatorAdapter);

        mSmartTabLayout.setCustomTabView(new FendanoTabProvider(this, R.layout.fendano_tab, R.id.tab_label));
        mSmartTabLayout.setViewPager(mViewPager);
        mPaginatorAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The up arrow behaves like back, and the event still reaches the superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages come straight from mFragmentList. Returning POSITION_NONE makes each
     * notifyDataSetChanged recreate every page instead of keeping the existing ones.
     */
    private class PaginatorAdapter extends FragmentStatePagerAdapter {

        public PaginatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are the page names upper-cased with the default locale.
            return mFragmentList.get(position).getPageName().toUpperCase();
        }

        @Override
        public Fragment getItem(int position) {
            // Each entry must be a Fragment as well as a PaginatorFragment; init adds only the two
            // fragment instances.
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Zero pages until init builds the list.
            return mFragmentList != null ? mFragmentList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Passes the fetched career to both fragments that init already created and sets the header
     * label.
     */
    @SuppressWarnings("unused")
    public class GetCareerResponseListener extends NetworkRequestListener<GetStudentCareerResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetStudentCareerResponse responseMessage) {

            mCareer = responseMessage.getCareer();

            mTeachingStatusInfoFragment.setCareer(mCareer);
            mTeachingStatusSummaryFragment.setCareer(mCareer);

            mCurrentCarreerTextView.setText(mCareer.getCds());
        }

        @Override
        public void onResponseError(GenericResponse responseMessage, int statusCode) {
            handleResponseError(responseMessage, statusCode);
        }
    }
}
