/*
 * Base screen that shows a list of PaginatorFragment pages in a ViewPager with a SmartTabLayout
 * tab strip. onCreate inflates the layout and binds the views. A subclass then calls init to
 * create an empty mFragmentList, adds its pages, and calls refreshPaginatorFragmentList to attach
 * a fresh adapter and tab strip. The adapter reads mFragmentList on every call, so that list is
 * where the pages come from.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.model.FendanoTabProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic Activity used to display the most common fragments
 */
public class PaginatorActivity extends FendanoBaseActivity {

    /**
     * Null until init runs; in that state the adapter reports zero pages.
     */
    protected List<PaginatorFragment> mFragmentList;


    private PaginatorAdapter mPaginatorAdapter;

    @BindView(R.id.activity_paginator_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.activity_paginator_indicator)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.activity_paginator_footer_button)
    Button mFooterButton;

    /**
     * Read only in refreshPaginatorFragmentList, so it must be set before that call.
     */
    private boolean hideTab=false;

    public void setHideTab (boolean boole){
        this.hideTab=boole;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paginator);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_ab_up);
        ButterKnife.bind(this);

    }

    protected void init() {
        mFragmentList = new ArrayList<>();
    }

    public void refreshPaginatorFragmentList() {
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        mViewPager.setOffscreenPageLimit(3);
        // A new adapter is built on each call, so the method can run again after the list changes.
        mPaginatorAdapter = new PaginatorAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPaginatorAdapter);
        mSmartTabLayout.setCustomTabView(new FendanoTabProvider(this, R.layout.fendano_tab, R.id.tab_label));
        mSmartTabLayout.setViewPager(mViewPager);
        mPaginatorAdapter.notifyDataSetChanged();
        // The tab strip is hidden only when there is a single page and hideTab was also set;
        // nothing here shows it again.
        if(mFragmentList.size()==1 && hideTab){
            mSmartTabLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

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
            if (mFragmentList != null) {
                return mFragmentList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // refresh data set when it's notified
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // The pages come from mFragmentList, which the subclass fills anew, so the pages the
            // system restored after a recreation are removed instead of shown in their place.
            if (state != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (String key : ((Bundle) state).keySet()) {
                    Fragment page = key.startsWith("f") ? getSupportFragmentManager().getFragment((Bundle) state, key) : null;
                    if (page != null) transaction.remove(page);
                }
                // Committing now, not later, removes the restored pages before the pager asks the
                // adapter for the new ones.
                transaction.commitNowAllowingStateLoss();
            }
        }
    }

}
