/*
 * Loads the user's feed preferences from the server and shows one settings page per non-empty
 * category (news, notices, events) in the inherited pager. When the footer button is pressed, it
 * sends back every enabled setting. onCreate reads the menu section and the requested type from
 * the intent, then starts the load. The load listener builds the pages, keeps them in three fields
 * and picks the starting page. The save request reads those same fields, so pressing the footer
 * button before a load succeeds sends an empty list.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.FeedSettingsFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetUserPreferencesRequest;
import it.fendano.tsc.network.message.GetUserPreferencesResponse;
import it.fendano.tsc.network.message.PutFeedSettingsRequest;
import it.fendano.tsc.network.model.FeedSettings;
import it.fendano.tsc.network.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FeedSettingsActivity extends PaginatorActivity implements View.OnClickListener
{
    /**
     * Each category fragment stays null when the server returns no settings for it, and the save
     * step skips null ones.
     */
    private FeedSettingsFragment mNewsFeedSettingsFragment;
    private FeedSettingsFragment mAlertFeedSettingsFragment;
    private FeedSettingsFragment mEventsFeedSettingsFragment;
    private MenuItem mMenuItem;
    private String mType;
    /**
     * Stays 0, the first page, when no type was passed or the requested category had no settings.
     */
    private int mStartPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If the section extra is missing or finds no menu item, mMenuItem stays null and the
        // toolbar falls back to the generic settings title.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION"))
        {
            String mSection = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(mSection);
        }
        if (getIntent().hasExtra("it.fendano.tsc.TYPE"))
        {
            mType = getIntent().getStringExtra("it.fendano.tsc.TYPE");
        }

        if (mMenuItem != null)
        {
            setToolbarTitle(mMenuItem.getName());
        }
        else
        {
            setToolbarTitle(R.string.settings);
        }

        // Binding runs before init(), which uses the inherited footer button.
        ButterKnife.bind(this);
        init();
        // Pages are added to mFragmentList only when this request succeeds; until then the pager
        // is empty.
        executeGetFeedSettingsRequest();
    }

    @Override
    protected void init()
    {
        super.init();

        mFooterButton.setOnClickListener(this);
        mFooterButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
          case R.id.activity_paginator_footer_button:
            executePutFeedSettingsRequest();
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        switch (item.getItemId())
        {
          case android.R.id.home:
            onBackPressed();
            return true;
          case R.id.menu_settings_select_all:
            // The list is empty until a load succeeds, or when all three categories came back
            // empty, so indexing by the pager's current item is guarded.
            if (mFragmentList.size() > 0)
            {
                ((FeedSettingsFragment)mFragmentList.get(mViewPager.getCurrentItem())).selectAll(true);
            }
            break;
          case R.id.menu_settings_select_none:
            if (mFragmentList.size() > 0)
            {
                ((FeedSettingsFragment)mFragmentList.get(mViewPager.getCurrentItem())).selectAll(false);
            }
            break;
        }
        // Select all and select none fall through to the superclass, while home returns true on
        // its own.
        return super.onOptionsItemSelected(item);
    }

   /* NETWORK BEGIN */

    public void executeGetFeedSettingsRequest()
    {
        GetUserPreferencesRequest getUserPreferencesRequest = new GetUserPreferencesRequest();
        getRequestProxy().executeGetUserPreferencesRequest(getUserPreferencesRequest, new GetSettingsResponseListener());
    }

    public class GetSettingsResponseListener extends NetworkRequestListener<GetUserPreferencesResponse>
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
        public void onResponseSuccess(GetUserPreferencesResponse response)
        {
            // A page is added only for a non-null, non-empty list, so indices shift. For example,
            // with no news settings and type "avvisi", the notices page gets index 0, which is why
            // the start position is taken from size - 1 rather than fixed.
            if (response.getNewsSettingList() != null && response.getNewsSettingList().size() > 0)
            {
                mNewsFeedSettingsFragment = FeedSettingsFragment.newInstance(getString(R.string.pager_news), response.getNewsSettingList());
                mFragmentList.add(mNewsFeedSettingsFragment);

                if (mType != null && mType.equals("news"))
                {
                    mStartPosition = mFragmentList.size() - 1;
                }
            }

            if (response.getAlertSettingList() != null && response.getAlertSettingList().size() > 0)
            {
                mAlertFeedSettingsFragment = FeedSettingsFragment.newInstance(getString(R.string.pager_notices), response.getAlertSettingList());
                mFragmentList.add(mAlertFeedSettingsFragment);

                if (mType != null && mType.equals("avvisi"))
                {
                    mStartPosition = mFragmentList.size() - 1;
                }
            }

            if (response.getEventSettingList() != null && response.getEventSettingList().size() > 0)
            {
                mEventsFeedSettingsFragment = FeedSettingsFragment.newInstance(getString(R.string.pager_events), response.getEventSettingList());
                mFragmentList.add(mEventsFeedSettingsFragment);

                if (mType != null && mType.equals("eventi"))
                {
                    mStartPosition = mFragmentList.size() - 1;
                }
            }
            // The pager must be refreshed with the new pages before setCurrentItem can select one
            // of them.
            refreshPaginatorFragmentList();

            // A start position that was never matched leaves the pager on page 0.
            mViewPager.setCurrentItem(mStartPosition);
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode)
        {
            handleResponseError(response, errorCode);
        }
    }

    public void executePutFeedSettingsRequest()
    {
        // Enabled settings are concatenated in news, notices, events order, and any category
        // without a page adds nothing.
        List<FeedSettings> feedSettingDTOList = new ArrayList<>();
        if (mNewsFeedSettingsFragment != null)
        {
            feedSettingDTOList.addAll(mNewsFeedSettingsFragment.getEnabledFeedSettingList());
        }
        if (mAlertFeedSettingsFragment != null)
        {
            feedSettingDTOList.addAll(mAlertFeedSettingsFragment.getEnabledFeedSettingList());
        }
        if (mEventsFeedSettingsFragment != null)
        {
            feedSettingDTOList.addAll(mEventsFeedSettingsFragment.getEnabledFeedSettingList());
        }
        PutFeedSettingsRequest putFeedSettingsRequest = new PutFeedSettingsRequest();
        putFeedSettingsRequest.setActiveFeedCategories(feedSettingDTOList);
        getRequestProxy().executePutFeedSettingsRequest(putFeedSettingsRequest, new PutFeedSettingsResponseListener());
    }

    public class PutFeedSettingsResponseListener extends NetworkRequestListener<GenericResponse>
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
        public void onResponseSuccess(GenericResponse genericResponse)
        {
            // The screen stays open after a successful save, and only a confirmation dialog is
            // shown.
            showMessageDialog(getString(R.string.app_name), getString(R.string.feed_settings_saved), 1, getString(R.string.ok));

        }

        @Override
        public void onResponseError(GenericResponse genericResponse, int errorCode)
        {
            handleResponseError(genericResponse, errorCode);
        }
    }

   /* NETWORK END */
}
