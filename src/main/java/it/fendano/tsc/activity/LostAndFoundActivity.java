/*
 * Shows lost and found items on two pages of a PaginatorActivity, each a LostAndFoundFragment that
 * reports back to this activity. The list is fetched on every onStart and whenever a page asks for
 * a refresh, and one response fills both pages. A page's action opens LostAndFoundAddItemActivity
 * with that page's type. The title comes from the menu item found by the section key, or falls
 * back to a fixed string.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.LostAndFoundFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetLostAndFoundRequest;
import it.fendano.tsc.network.message.GetLostAndFoundResponse;
import it.fendano.tsc.network.model.MenuItem;

public class LostAndFoundActivity extends PaginatorActivity implements LostAndFoundFragment.Callback {

    private MenuItem mMenuItem;
    private LostAndFoundFragment mLostFragment;
    private LostAndFoundFragment mFoundFragment;
    /**
     * Nothing shown here changes this value; the add screen gets the type of the page tapped.
     */
    private String mType = "lost";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The section key is looked up in the main menu list, as in the other paged screens.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String sectionValue = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(sectionValue);
        }

        if (null != mMenuItem) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.lost_and_found);
        }

        ButterKnife.bind(this);
        init();

    }

    /**
     * Fetching in onStart refreshes the pages each time the screen becomes visible again, such as
     * after returning from the add screen.
     */
    @Override public void onStart() {
        super.onStart();
        executeGetLostAndFoundRequest();

    }

    @Override protected void init() {
        super.init();
        // The second argument tags each page with its type, "lost" or "found".
        mLostFragment = LostAndFoundFragment.newInstance(getString(R.string.lost), "lost");
        mLostFragment.setCallback(this);

        mFoundFragment = LostAndFoundFragment.newInstance(getString(R.string.found), "found");
        mFoundFragment.setCallback(this);

        // Insertion order sets the pages: lost first, found second.
        mFragmentList.add(mLostFragment);
        mFragmentList.add(mFoundFragment);

        refreshPaginatorFragmentList();
    }

    /**
     * Execute the get lost and found operation
     */
    public void executeGetLostAndFoundRequest() {
        GetLostAndFoundRequest request = new GetLostAndFoundRequest();
        getRequestProxy().executeGetLostAndFoundRequest(request, new GetLostAndFoundResponseListener());
    }

    /**
     * A refresh from either page reloads both lists, since one request serves both.
     */
    @Override public void onRefreshRequested() {
        executeGetLostAndFoundRequest();
    }

    /**
     * actionUrl is the type ("lost" or "found") of the page whose button was tapped.
     */
    @Override public void onActionRequired(String actionUrl) {
        Intent intent = new Intent(this, LostAndFoundAddItemActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an add screen already in the task by clearing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("it.fendano.tsc.LOST_FOUND_TYPE", actionUrl);
        startActivity(intent);
    }

    /**
     * Handles the get lost and found response event
     */
    public class GetLostAndFoundResponseListener extends NetworkRequestListener<GetLostAndFoundResponse> {

        @Override public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override public void onResponseSuccess(GetLostAndFoundResponse response) {
            // The lost list fills the first page and the found list the second.
            mLostFragment.setLostFoundList(response.getLostList());
            mFoundFragment.setLostFoundList(response.getFoundList());
        }

        @Override public void onResponseError(GenericResponse response, int errorCode) {

        }
    }
}
