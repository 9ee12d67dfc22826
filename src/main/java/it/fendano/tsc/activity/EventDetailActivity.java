/*
 * Shows one event element in an EventDetailFragment and offers share and add-to-calendar menu
 * actions. onCreate reads the element from the intent, places the fragment and sets the title;
 * without the extra it closes at once. Both menu handlers read the stored element.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.EventDetailFragment;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.network.model.Share;

import java.util.Date;

/**
 * Hosts an EventDetailFragment for the event element passed in the intent, with share and
 * add-to-calendar actions in the menu.
 */
public class EventDetailActivity extends FendanoBaseActivity {

    /**
     * The menu handlers read this element's text, description, share data and entity; the entity
     * is used without a null check, so the element must carry one.
     */
    private Element mFeed;

    private EventDetailFragment mEventDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("it.fendano.tsc.NEWS_FEED")) {
            mFeed = (Element) getIntent().getSerializableExtra("it.fendano.tsc.NEWS_FEED");
            mEventDetailFragment = EventDetailFragment.newInstance(mFeed);
            // The fragment must be in place before the toolbar is set up; on a finished activity
            // none of this runs.
            setContentFragment(mEventDetailFragment);
            initActionBar(R.drawable.ic_ab_up);
            // The toolbar shows the entity type's name, or the generic events label without one.
            if (mFeed.getEntity().getType() != null && mFeed.getEntity().getType().getName() != null) {
                setToolbarTitle(mFeed.getEntity().getType().getName());
            } else {
                setToolbarTitle(getString(R.string.pager_events));
            }
            trackScreen("screen-evento-dettaglio");
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated into the same menu, so share and add-to-calendar appear
        // together.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        getMenuInflater().inflate(R.menu.menu_add_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // An analytics event tagged as event detail is logged before any sharing.
            case R.id.menu_share:
                Bundle bundle = new Bundle(1);
                bundle.putString("content_type", "dettaglio_evento");
                trackEvent("select_content", bundle);

                // Share data is chosen in order: the element's own, then its entity's, then a new
                // Share built from the element's description.
                Share share = mFeed.getShare();

                if (share == null)
                    share = mFeed.getEntity().getShare();

                if (share != null)
                    share(share);
                else
                    share(new Share(mFeed.getDescription()));
                break;
            case R.id.menu_add_calendar:
                // The event goes to the device calendar through the base activity, which asks for
                // the permission and a confirmation. An event without an end lasts until its start.
                Date start = mFeed.getEntity().getEvent_start();
                Date end = mFeed.getEntity().getEvent_end() != null ? mFeed.getEntity().getEvent_end() : start;
                // With no start date nothing is added, even if an end date exists.
                if (start != null) {
                    addToCalendarEvent(mFeed.getText(), mFeed.getEntity().getEvent_place(), start, end);
                }
                break;
        }
        // Every selection, handled here or not, is passed on to the base class, which handles
        // items such as Up.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever is in the single-fragment container; commit is scheduled and does not run
     * at once.
     */
    public void setContentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_single_fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
