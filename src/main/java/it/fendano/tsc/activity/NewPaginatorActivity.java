/*
 * Base screen that pages through a list of PaginatorFragment pages, with a tab strip and a footer
 * button. onCreate sets the layout and action bar. A caller fills mFragmentList (init creates it
 * empty) and then calls refreshPaginatorFragmentList, which builds a fresh adapter over the list
 * and links the tab strip to the pager. hideTab, if set beforehand, hides the strip when there is
 * exactly one page.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.model.FendanoTabProvider;

import java.util.ArrayList;
import java.util.List;

public class NewPaginatorActivity extends FendanoBaseActivity {

    @BindView(R.id.activity_paginator_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.activity_paginator_indicator)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.activity_paginator_footer_button)
    Button mFooterButton;


    /**
     * Pages in display order; the adapter reads titles and fragments from it by index, and
     * refreshPaginatorFragmentList reads its size, so it must be non-null by then.
     */
    protected List<PaginatorFragment> mFragmentList;

    /**
     * Read only in refreshPaginatorFragmentList, so it must be set before that call to take
     * effect.
     */
    private boolean hideTab = false;

    public void setHideTab(boolean hide) {
        hideTab = hide;
    }

    private PaginatorAdapter mPaginatorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paginator_new);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_back_white);
        ButterKnife.bind(this);

    }

    protected void init() {
        mFragmentList = new ArrayList<>();
    }

    public void refreshPaginatorFragmentList() {
        // The pager keeps up to 3 pages on each side of the current one alive instead of
        // destroying them.
        mViewPager.setOffscreenPageLimit(3);
        // A new adapter on each refresh, together with POSITION_NONE, makes the pager rebuild
        // every page from the current list.
        mPaginatorAdapter = new PaginatorAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPaginatorAdapter);
        mSmartTabLayout.setCustomTabView(new FendanoTabProvider(this, R.layout.fendano_tab_new, R.id.tab_label));
        // The custom tab provider is set first because the strip builds its tabs from the pager's
        // page titles when it is linked here.
        mSmartTabLayout.setViewPager(mViewPager);
        mPaginatorAdapter.notifyDataSetChanged();

        // With one page and hideTab, the strip is hidden. Nothing here shows it again, so a later
        // refresh with more pages leaves it hidden.
        if (mFragmentList.size() == 1 && hideTab) {
            mSmartTabLayout.setVisibility(View.GONE);
        }

    }

    /**
     * State pager adapter over mFragmentList that hands out the fragment instances stored in the
     * list.
     */
    private class PaginatorAdapter extends FragmentStatePagerAdapter {

        public PaginatorAdapter(FragmentManager fm) {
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
            // A null list counts as zero pages, so the pager can hold the adapter before the list
            // exists.
            if (mFragmentList != null)
                return mFragmentList.size();
            else
                return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every current page as stale, so notifyDataSetChanged recreates
            // them all.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
