/*
 * Shows a paged set of information screens for one country received in the starting intent. There
 * is one contact page, followed by general, security, health and viability pages, each built from
 * the matching country data and titled from string resources. The pages reach PaginatorActivity
 * through the inherited mFragmentList.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.SafetyCheckContactCountryFragment;
import it.fendano.tsc.fragment.SafetyCheckInfoCountryFragment;
import it.fendano.tsc.network.model.SafetyCheckCountry;

public class SafetyCheckInfoCountryActivity extends PaginatorActivity{

    private SafetyCheckCountry mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // init runs only when the intent carries a non-null country; without one, no pages are
        // added and no toolbar title is set.
        if (getIntent().getExtras() != null) {
            mCountry = (SafetyCheckCountry) getIntent().getSerializableExtra("it.fendano.tsc.EXTRA_ITEM");
            if (mCountry != null) {
                init();
            }
        }

        ButterKnife.bind(this);
        trackScreen("screen-safety_check-info_viaggio");

    }

    /**
     * Reads mCountry without a null check, so callers must set it first, as onCreate does.
     */
    @Override
    protected void init()
    {
        super.init();
        setToolbarTitle(mCountry.getName());
        SafetyCheckContactCountryFragment contactFragment = SafetyCheckContactCountryFragment.newInstance(getString(R.string.nation_contact), mCountry.getNationContact());
        // Pages appear in the order they are added to mFragmentList, so the contact page comes
        // first.
        mFragmentList.add(contactFragment);
        SafetyCheckInfoCountryFragment generalInfoFragment = SafetyCheckInfoCountryFragment.newInstance(getString(R.string.general_info), mCountry.getGeneralInfo());
        mFragmentList.add(generalInfoFragment);
        SafetyCheckInfoCountryFragment securityInfoFragment = SafetyCheckInfoCountryFragment.newInstance(getString(R.string.security_info), mCountry.getSecurityInfo());
        mFragmentList.add(securityInfoFragment);
        SafetyCheckInfoCountryFragment healthInfoFragment = SafetyCheckInfoCountryFragment.newInstance(getString(R.string.health_info), mCountry.getHealthInfo());
        mFragmentList.add(healthInfoFragment);
        SafetyCheckInfoCountryFragment viabilityInfoFragment = SafetyCheckInfoCountryFragment.newInstance(getString(R.string.viability_info), mCountry.getViabilityInfo());
        mFragmentList.add(viabilityInfoFragment);
        initPager();
    }

    private void initPager()
    {
        refreshPaginatorFragmentList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button and the event is consumed; other
        // items go to the base class.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
