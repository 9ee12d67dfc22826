/*
 * Shows news, notices and events as swipeable tabs, each a DynamicListFragment, and fetches their
 * feeds on demand. onCreate reads the optional feed extra, then init builds the tabs, picks the
 * starting tab that matches the extra, and hands the list to the inherited pager. The fragments
 * call back through loadFeed or onRefreshRequested, which send a typed feed request.
 * GetFeedResponseListener then gives the converted items to the fragment whose feed type matches
 * the request. The notices tab exists only for a logged-in user who is not an alumnus, so tab
 * indices shift with the session.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.DynamicListFragment;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetFeedResponse;
import it.fendano.tsc.network.message.GetFeedTypeRequest;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.Feed;
import it.fendano.tsc.util.Utility;

import java.util.List;

/**
 * News, Notices and Events Activity
 */
public class NewsEventsActivity extends NewPaginatorActivity implements DynamicListFragment.DynamicListCallback{


    /**
     * Feed class name passed by the caller; stays null when the extra is absent, so no equals
     * check in init matches and the first tab is shown.
     */
    private String mFeed;
    /**
     * Index in mFragmentList of the tab to open; each matching check in init overwrites it with
     * size()-1, the index of the tab just added.
     */
    private int mStartPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setToolbarTitle(R.string.menu_news);

        if(getIntent().hasExtra("it.fendano.tsc.NEWS_FEED")){
            mFeed= getIntent().getStringExtra("it.fendano.tsc.NEWS_FEED");
        }
        ButterKnife.bind(this);
        init();

        trackScreen("screen-news_avvisi_eventi");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings entry exists only when logged in; onResume invalidates the menu so this
        // check runs again each time the screen comes back.
        if(ApplicationSession.getInstance().isLoggedIn()) {
            getMenuInflater().inflate(R.menu.menu_settings_white, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_settings:
                redirectToUserPreferences(null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadFeed(int feedType, int loadMoreId, int limit) {

        executeGetFeedRequest(feedType, loadMoreId, limit);

    }

    @Override
    public void onRefreshRequested(int feedType) {
        // A refresh restarts at offset 0 with a page of 12, and offset 0 also makes the listener
        // show the progress dialog.
        executeGetFeedRequest(feedType, 0, 12);
    }

    @Override
    public void chatbotStatus() {

    }

    @Override
    public void lockDoor(DoorLock lock, ImageView imageView) {

    }

    @Override
    public void startSupport(String content) {

    }

    @Override
    public void onPostBlacklist(int positionToRemove, boolean isRemoved) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public void onSettingsOpened() {
        // The cast holds because init adds only DynamicListFragment instances to the list.
        for (PaginatorFragment fragmentItem : mFragmentList) {
            ((DynamicListFragment) fragmentItem).setOpenSettings(true);
        }
    }

    @Override
    public void init(){

        super.init();

        DynamicListFragment newsFragment = DynamicListFragment.newInstance("news", getString(R.string.pager_news));
        newsFragment.setEmptyText(getString(R.string.no_news));
        mFragmentList.add(newsFragment);

        if("App\\Entity\\Content\\Feed\\News".equals(mFeed)){
            mStartPosition = mFragmentList.size()-1;
        }

        // Notices are shown only to logged users that are not alumni
        if (ApplicationSession.getInstance().isLoggedIn() &&
                (ApplicationSession.getInstance().getCurrentRole() == null || !ApplicationSession.getInstance().getCurrentRole().equals("ROLE_ALUMNUS"))) {
            DynamicListFragment fragmentAvvisi = DynamicListFragment.newInstance("avvisi", getString(R.string.pager_notices));
            fragmentAvvisi.setEmptyText(getString(R.string.no_notices));
            mFragmentList.add(fragmentAvvisi);

            if ("App\\Entity\\Content\\Feed\\Announcement".equals(mFeed)) {
                mStartPosition = mFragmentList.size() - 1;
            }


        }

        // Example: for a logged-in non-alumnus the tabs are news 0, notices 1, events 2, so an
        // Event extra starts on 2; when logged out, notices are skipped and events is 1.
        DynamicListFragment fragmentEvents = DynamicListFragment.newInstance("eventi", getString(R.string.pager_events));
        fragmentEvents.setEmptyText(getString(R.string.no_events));
        mFragmentList.add(fragmentEvents);

        if("App\\Entity\\Content\\Feed\\Event".equals(mFeed)){
            mStartPosition = mFragmentList.size()-1;
        }


        refreshPaginatorFragmentList();
        // Must follow the refresh, since that is where the adapter that knows the page count is
        // attached.
        mViewPager.setCurrentItem(mStartPosition);


    }

    public void executeGetFeedRequest(int feedType, int loadMoreId, int limit) {
        GetFeedTypeRequest request = new GetFeedTypeRequest(feedType, loadMoreId, limit);

        // loadMoreId is passed on as the listener's offset, which tells first loads and later
        // pages apart in the callbacks.
        getRequestProxy().executeGetTypeFeedRequest(request, new GetFeedResponseListener(feedType, loadMoreId));
    }

    public class GetFeedResponseListener extends NetworkRequestListener<GetFeedResponse> {

        private final int mFeedType;
        private final int mOffset;

        GetFeedResponseListener(int feedType, int offset) {
            mFeedType = feedType;
            mOffset = offset;
        }

        @Override
        public void onNetworkRequestStarted() {
            // Only a first page blocks the screen with a dialog; later pages load without one.
            if (mOffset == 0) {
                NewsEventsActivity.this.showProgressDialog();
            }
        }

        @Override
        public void onNetworkRequestFinished() {
            NewsEventsActivity.this.dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetFeedResponse response) {
            List<Feed> feedList = response.getFeedList();
            for (PaginatorFragment fragmentItem : mFragmentList) {
                DynamicListFragment fragmentList = (DynamicListFragment) fragmentItem;
                // The feed type captured at request time picks the target fragment. Items are
                // built from the new feeds plus that fragment's current list and placed at the
                // request offset.
                if (fragmentList.getFeedType() == mFeedType) {
                    fragmentList.setItems(Utility.generateBoxesFromFeed(feedList, mFeedType, fragmentList.getFeedList()), mOffset);
                }
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {

            NewsEventsActivity.this.handleResponseError(response, errorCode);
        }
    }
}
