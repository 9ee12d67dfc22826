/*
 * Lists the children of one side-menu item, found in ApplicationSession by the section key, and
 * opens each tapped child through handleAppLink. If the key is missing or the lookup finds
 * nothing, the screen sends the user home and finishes before any list is built.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.MenuAdapter;
import it.fendano.tsc.network.model.MenuItem;

/**
 * InternalSectionActivity to be used to enter App internal sections. The app section key must be
 * passed as a string extra
 */
public class InternalSectionActivity extends FendanoBaseActivity implements MenuAdapter.OnItemClick {

    @BindView(R.id.activity_internal_section_list) RecyclerView mRecyclerView;
    private MenuItem mMenuItem;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_section);
        ButterKnife.bind(this);

        // Screen tracking and lookup run only when the key extra is present.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String sectionValue = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getSideMenuItemList(sectionValue);
            trackScreen("screen-" + sectionValue);
        }

        initActionBar(R.drawable.ic_ab_up);
        if (null != mMenuItem) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.app_name);
        }

        init();

    }

    private void init() {

        // Without a menu item the activity redirects home and finishes; the return skips adapter
        // setup.
        if (mMenuItem == null) {
            redirectToHome();
            this.finish();
            return;
        }

        MenuAdapter menuAdapter = new MenuAdapter();
        menuAdapter.setCallback(this);
        // An item with no children leaves the RecyclerView without an adapter, so nothing is
        // listed.
        if (mMenuItem != null && mMenuItem.getChildren() != null) {
            menuAdapter.setList(mMenuItem.getChildren());
            mRecyclerView.setAdapter(menuAdapter);
        }
    }

    @Override public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InternalSectionActivity.this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onClick(MenuItem menuItem) {
        // The child's name becomes the link title when a link exists; handleAppLink is called
        // either way.
        if (null != menuItem.getLink()) {
            menuItem.getLink().setTitle(menuItem.getName());
        }
        handleAppLink(menuItem.getLink());
    }
}
