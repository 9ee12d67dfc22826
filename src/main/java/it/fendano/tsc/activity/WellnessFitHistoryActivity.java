/*
 * Shows a tabbed history screen with one page per contest returned by a historical-ranking
 * request. onCreate sets up the toolbar and binds the views, then init sends the request. The
 * response listener stores the contest list and builds the pager only once data arrives. The
 * adapter and the tab strip both read mContestList and mFragmentList, which are filled in the same
 * order, so position i is the same contest in both. Until a non-empty list arrives no adapter is
 * set, and the pager stays empty.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.fragment.WellnessFitHistoryFragment;
import it.fendano.tsc.model.FendanoTabProvider;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetHistoricalRequest;
import it.fendano.tsc.network.message.GetHistoricalResponse;
import it.fendano.tsc.network.model.Contest;

import java.util.ArrayList;
import java.util.List;

public class WellnessFitHistoryActivity extends FendanoBaseActivity
{
    @BindView(R.id.activity_wellness_fit_history_indicator)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.activity_wellness_fit_history_viewpager)
    ViewPager mViewPager;

    /**
     * Filled in initPager with one fragment per contest, built from that contest's rank and in the
     * same order as mContestList. It is null until the first successful response.
     */
    private List<PaginatorFragment> mFragmentList;
    private PaginatorAdapter mPaginatorAdapter;
    /**
     * Contests from the latest response. Page titles are read from it by index, so it must stay in
     * step with mFragmentList.
     */
    private List<Contest> mContestList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellness_fit_history);

        initActionBar(R.drawable.ic_ab_up_white);
        setToolbarTitle(getString(R.string.history), R.color.white);
        // Binding has to come after setContentView, because the bound views exist only once the
        // layout is inflated.
        ButterKnife.bind(this);

        init();
    }

    private void init()
    {
        getHistorical();
    }

    private void initPager()
    {
        // A null or empty list skips all setup, so no adapter or tabs are created.
        if (mContestList != null && mContestList.size() > 0)
        {
            mFragmentList = new ArrayList<>();
            for (Contest contest : mContestList)
            {
                mFragmentList.add(WellnessFitHistoryFragment.newInstance(contest.getContestRank()));
            }

            // Each response gets a new adapter, so a later response replaces the pages instead of
            // appending to them.
            mPaginatorAdapter = new PaginatorAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPaginatorAdapter);
            // The custom tab view is set before setViewPager, because the tab strip builds its
            // tabs from the pager's adapter when it is attached.
            mSmartTabLayout.setCustomTabView(new FendanoTabProvider(this, R.layout.fendano_tab, R.id.tab_label));
            mSmartTabLayout.setViewPager(mViewPager);
            mPaginatorAdapter.notifyDataSetChanged();
        }
    }

    private void getHistorical()
    {
        GetHistoricalRequest request = new GetHistoricalRequest();
        // The listener shows and hides the progress dialog around the call and builds the pager on
        // success.
        getRequestProxy().executeGetFitRankHistorical(request, new GetHistoricalResponseListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back button, and the call to super still runs
        // afterwards.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private class GetHistoricalResponseListener extends NetworkRequestListener<GetHistoricalResponse>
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
        public void onResponseSuccess(GetHistoricalResponse response)
        {
            // A null response leaves the previous list and pager untouched.
            if (response != null)
            {
                mContestList = response.getContests();

                initPager();
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int statusCode)
        {
        }
    }

    /**
     * Pages come from the prebuilt mFragmentList, and titles come from mContestList at the same
     * index.
     */
    private class PaginatorAdapter extends FragmentStatePagerAdapter
    {
        public PaginatorAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mContestList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            // The list is null before the first response, so reporting zero keeps the pager empty
            // instead of failing.
            if (mFragmentList != null)
            {
                return mFragmentList.size();
            }
            else
            {
                return 0;
            }
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and recreate the existing
            // pages, so a rebuilt list replaces them.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }
}
