package it.fendano.tsc.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.WebContentFragment;
import it.fendano.tsc.network.model.DayCalendar;

/**
 * Hosts a WebContentFragment for the page passed in the "it.fendano.tsc.URL" extra, titled with
 * "it.fendano.tsc.PAGE_TITLE". A "it.fendano.tsc.SLUG" extra makes the page load with the
 * current-role header.
 */
public class WebContentActivity extends FendanoBaseActivity implements WebContentFragment.Callback {

    private WebContentFragment mWebContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ButterKnife.bind(this);

        // Without a URL there is nothing to show, so the activity closes.
        if (getIntent().hasExtra("it.fendano.tsc.URL")) {
            String url = getIntent().getStringExtra("it.fendano.tsc.URL");
            String title = getIntent().getStringExtra("it.fendano.tsc.PAGE_TITLE");
            String slug = getIntent().getStringExtra("it.fendano.tsc.SLUG");

            // The user's token goes with the page; with nobody logged in it is null and no
            // Authorization header is sent.
            mWebContentFragment = WebContentFragment.newInstance(title, url, ApplicationSession.getInstance().getUserAuthToken());
            // The slug must be set before the fragment's view is created to add the current-role
            // header.
            if (slug != null) {
                mWebContentFragment.setSlug(slug);
            }
            mWebContentFragment.setCallback(this);
            setContentFragment(mWebContentFragment, R.id.activity_single_fragment_container);

            initActionBar(R.drawable.ic_ab_up);
            setToolbarTitle(title);
        } else {
            finish();
        }
    }

    /**
     * Also reached from the Up arrow, which FendanoBaseActivity turns into onBackPressed. Back goes
     * through the page first (web app or history); only when it has nowhere to go does
     * the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mWebContentFragment != null && mWebContentFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBlacklistSave(DayCalendar calendar) {
        // Lesson pages are not shown here; nothing to save.
    }

    /**
     * The web app handed back navigation: leave the page.
     */
    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void checkBackButton() {
        // The Up arrow stays visible on every page; back is resolved in onBackPressed.
    }

    @Override
    public void onCloseWeb() {
        finish();
    }
}
