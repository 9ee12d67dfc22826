/*
 * Shows one news element from the intent by placing a NewsDetailFragment built from it in the
 * single-fragment container, records a screen view and offers sharing. The title is the entity
 * type's name when present, otherwise the generic news string. Sharing uses the element's own
 * share data, then the entity's, then a new Share built from the description.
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
import it.fendano.tsc.fragment.NewsDetailFragment;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.network.model.Share;

public class NewsDetailActivity extends FendanoBaseActivity {


    /**
     * Element read from the intent; the share action reads it, and it is set whenever the activity
     * does not finish in onCreate.
     */
    private Element mFeed;

    private NewsDetailFragment mNewsDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ButterKnife.bind(this);
        trackScreen("screen-news_avviso-dettaglio");
        if(getIntent().hasExtra("it.fendano.tsc.NEWS_FEED")) {
            mFeed = (Element) getIntent().getSerializableExtra("it.fendano.tsc.NEWS_FEED");
            mNewsDetailFragment = NewsDetailFragment.newInstance(mFeed);
            setContentFragment(mNewsDetailFragment);
            initActionBar(R.drawable.ic_ab_up);
            // Both the type and its name must be non-null to become the title; otherwise the
            // generic news title is used.
            if(mFeed.getEntity().getType() != null && mFeed.getEntity().getType().getName() != null) {
                setToolbarTitle(mFeed.getEntity().getType().getName());
            } else {
                setToolbarTitle(getString(R.string.pager_news));
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // Logs a select_content event tagged with its content type before sharing.
                Bundle bundle = new Bundle(1);
                bundle.putString("content_type", "dettaglio_news");
                trackEvent("select_content", bundle);

                // Fallback order is the element's share, then the entity's share, then a Share
                // holding only the description.
                Share share = mFeed.getShare();

                if(share == null)
                    share = mFeed.getEntity().getShare();

                if(share != null)
                    share(share);
                else
                    share(new Share(mFeed.getDescription()));
                break;
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setContentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so calling this again swaps the
        // content. The commit runs asynchronously.
        fragmentTransaction.replace(R.id.activity_single_fragment_container, fragment);
        fragmentTransaction.commit();
    }

}
