/*
 * Shows the details of one convention in a single-fragment layout, with a share action in the
 * toolbar.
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
import it.fendano.tsc.fragment.ConventionDetailFragment;
import it.fendano.tsc.network.model.Convention;

/**
 * Hosts a single ConventionDetailFragment for the Convention passed in the
 * "it.fendano.tsc.CONVENTION" extra.
 */
public class ConventionDetailActivity extends FendanoBaseActivity
{
    private Convention mConvention;
    private ConventionDetailFragment mConventionDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ButterKnife.bind(this);
        trackScreen("screen-convenzioni-dettaglio");

        // Without the extra the activity finishes at once: mConvention stays null, and neither the
        // fragment nor the action bar is set up.
        if (getIntent().hasExtra("it.fendano.tsc.CONVENTION"))
        {
            mConvention = (Convention) getIntent().getSerializableExtra("it.fendano.tsc.CONVENTION");

            mConventionDetailFragment = ConventionDetailFragment.newInstance(mConvention);
            setContentFragment(mConventionDetailFragment);

            initActionBar(R.drawable.ic_ab_up);
            setToolbarTitle(mConvention.getTitle());
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Share logs a select_content event with a fixed content type, then shares only when the
        // convention has share data. Both handled items still fall through to super, so its result
        // is returned rather than true.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_share:
                Bundle params = new Bundle(1);
                params.putString("content_type",
                        "dettaglio_convenzione");
                trackEvent("select_content", params);
                if(mConvention.getShare() != null){
                    share(mConvention.getShare());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    public void setContentFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes any fragment already in the container, including one restored after
        // recreation. The transaction is committed on every call.
        fragmentTransaction.replace(R.id.activity_single_fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
