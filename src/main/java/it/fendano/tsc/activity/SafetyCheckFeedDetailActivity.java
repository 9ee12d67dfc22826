/*
 * Shows one safety-check feed item in full, with its country name as the heading and its complete
 * text as the body. The feed arrives serialized in the launch intent under NEWS_FEED, as sent by
 * the feed tap on the safety-check screen, together with the app section used to pick the toolbar
 * title.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.SafetyCheckFeed;

public class SafetyCheckFeedDetailActivity extends FendanoBaseActivity {

    @BindView(R.id.safetycheck_feed_detail_title)
    TextView mTitle;
    @BindView(R.id.safetycheck_feed_detail_description)
    TextView mDescription;

    private SafetyCheckFeed mFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safetycheck_feed_detail);

        initActionBar(R.drawable.ic_ab_up);

        ButterKnife.bind(this);

        // Without the feed extra there is nothing to show, so the activity finishes at once and
        // init, which relies on mFeed being set, is never reached.
        if(getIntent().hasExtra("it.fendano.tsc.NEWS_FEED")) {
            mFeed = (SafetyCheckFeed) getIntent().getSerializableExtra("it.fendano.tsc.NEWS_FEED");
            MenuItem menuItem = null;
            if(getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
                String appSection = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
                menuItem = ApplicationSession.getInstance().getMenuItemList(appSection);
            }
            if(menuItem != null) {
                setToolbarTitle(menuItem.getName());
            } else {
                setToolbarTitle(R.string.safety_check);
            }
            init();
        } else {
            finish();
        }


    }

    private void init() {
        // The body uses the feed's full text, while the safety-check feed line shows only its
        // intro.
        mTitle.setText(mFeed.getCountryName());
        mDescription.setText(mFeed.getText());
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        // respond to menu item selection
        switch (item.getItemId()) {
            // The up arrow acts as Back, and the superclass still receives the event afterwards.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
