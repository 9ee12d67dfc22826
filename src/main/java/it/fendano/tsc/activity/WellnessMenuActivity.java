/*
 * Shows a pager of menu days, with a header of calorie totals for the selected day. Each onResume
 * requests the days again, and the response rebuilds the whole pager, so returning from a detail
 * or add-food screen shows fresh data. startPosition and isResuming decide which page is shown
 * after a rebuild. On a plain load the page flagged as today is chosen; after a child screen has
 * been opened, the page saved in onPause is kept. Day fragments call back into showDetail and
 * addMeal through the OnSelect interface.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.fragment.WellnessMenuFragment;
import it.fendano.tsc.model.FendanoTabProvider;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetWellnessMenuDayRequest;
import it.fendano.tsc.network.message.GetWellnessMenuDayResponse;
import it.fendano.tsc.network.model.Meal;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.WellnessMenuDay;

import java.util.ArrayList;
import java.util.List;

public class WellnessMenuActivity extends FendanoBaseActivity implements
    WellnessMenuFragment.OnSelect {
	@BindView(R.id.activity_wellness_menu_day_indicator)
	SmartTabLayout mSmartTabLayout;
	@BindView(R.id.activity_wellness_menu_day_pager)
	ViewPager mViewPager;
	@BindView(R.id.activity_wellness_menu_day_total)
	TextView headerTotal;
	@BindView(R.id.activity_wellness_menu_day_partial)
	TextView headerPartial;
	@BindView(R.id.activity_wellness_menu_day_percentage_partial)
	TextView headerPercentagePartial;
	@BindView(R.id.activity_wellness_menu_day_total_progress)
	CircularProgressBar headerTotalProgressbar;
	@BindView(R.id.activity_wellness_menu_day_percentage_progress)
	CircularProgressBar headerPercentageProgressbar;


	private PaginatorAdapter mPaginatorAdapter;
	private List<WellnessMenuDay> mMenuDays;

	private List<PaginatorFragment> mFragmentList;


	/**
	 * Set when a child screen is opened, so that the next rebuild keeps the saved page instead of
	 * jumping to today. It is cleared at the end of initPager.
	 */
	private boolean isResuming;
	/**
	 * Page shown after a rebuild. It is saved in onPause and overwritten by today's index unless
	 * isResuming is set.
	 */
	private int startPosition;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		initActionBar(R.drawable.ic_ab_up_white);

		MenuItem menuItemList = null;
		// The section slug from the intent picks a menu entry whose name becomes the title.
		// Without the extra, or without a match, a fixed string is used.
		if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
			String slugString = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
			menuItemList = ApplicationSession.getInstance().getMenuItemList(slugString);
		}

		if (menuItemList != null) {
			setToolbarTitle(menuItemList.getName(), R.color.white);
		} else {
			setToolbarTitle(getString(R.string.wellness_menu), R.color.white);
		}

		ButterKnife.bind(this);

		startPosition = 0;

	}

	private void executeUserDiarioAlimentare() {
		GetWellnessMenuDayRequest request = new GetWellnessMenuDayRequest();
		getRequestProxy().executeGetWellnessMenuDayRequest(request, new GetMenuUserResponseListener());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requesting in onResume rather than onCreate reloads the days each time the screen comes
		// back into view.
		executeUserDiarioAlimentare();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Remembers the visible page, so the rebuild after the next onResume can return to it.
		startPosition = mViewPager.getCurrentItem();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_wellnes_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {

		switch (item.getItemId()) {
			case R.id.menu_edit_profile:
				redirectToWellnessMenuProfile(true);
				break;
			case R.id.menu_show_profile:
				redirectToWellnessMenuProfile(false);
				break;
			case android.R.id.home:
				onBackPressed();
				break;
		}

		// super still runs after every handled case.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showDetail(int position, String menuSlug) {
		// Marks the next rebuild as a return from this child screen, so the current page is kept.
		isResuming = true;
		Intent intent = new Intent(this, WellnessMenuDailyMealsActivity.class);
		// Sends the whole day object at that pager position, which requires WellnessMenuDay to be
		// Parcelable or Serializable.
		intent.putExtra("wellness_menu_day", mMenuDays.get(position));
		intent.putExtra("wellness_menu_slug", menuSlug);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void addMeal(Meal meal, String menuSlug) {
		isResuming = true;
		Intent intent = new Intent(this, WellnessMenuAddFoodActivity.class);
		intent.putExtra("wellness_menu_meal", meal);
		// The menu slug is sent under the date key here.
		intent.putExtra("wellness_menu_date", menuSlug);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void initPager() {
		mFragmentList = new ArrayList<>();

		// Each fragment gets its own index i, which matches the position showDetail uses to look
		// up mMenuDays.
		for (int i = 0; i < mMenuDays.size(); i++) {
			WellnessMenuDay menuDay = mMenuDays.get(i);
			WellnessMenuFragment mealFragment = WellnessMenuFragment.newInstance(menuDay,
					i);
			mealFragment.setmListener(this);
			mFragmentList.add(mealFragment);

			// On a plain load, the last day flagged as today wins. After a child screen, the page
			// saved in onPause stays.
			if (menuDay.isToday() && ! isResuming) {
				startPosition = i;
			}
		}

		mPaginatorAdapter = new PaginatorAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPaginatorAdapter);
		// The header is filled here because the page-change listener is added only after
		// setCurrentItem, so it does not see this first selection.
		setHeader(startPosition);
		mViewPager.setCurrentItem(startPosition);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setHeader(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mSmartTabLayout.setCustomTabView(
				new FendanoTabProvider(this, R.layout.fendano_tab,
						R.id.tab_label));
		mSmartTabLayout.setViewPager(mViewPager);
		// The custom tab view is set before setViewPager so the tab strip builds its tabs from it.
		mPaginatorAdapter.notifyDataSetChanged();

		// Reset only after the start page has been chosen, so later plain loads jump to today
		// again.
		isResuming = false;
	}

	private void setHeader(int position) {
		// Skipped when there are no days. Otherwise position must be a valid index into mMenuDays.
		if (mMenuDays != null && mMenuDays.size() > 0) {
			WellnessMenuDay menuDay = mMenuDays.get(position);

			headerPartial.setText(String.valueOf(menuDay.getHeader().getTotal()));
			headerTotal.setText(String.format(getString(R.string.header_kcal),
					(int) menuDay.getHeader().getDailyTotal()));

			// The percent text and the second ring use the header's own percent, while the first
			// ring's value is computed below.
			headerPercentagePartial.setText(menuDay.getHeader().getPercent() + "%");

			// Share of the daily total reached. For example, a total of 600 with a dailyTotal of
			// 2000 gives 600*100/2000 = 30.0, set as 30. A dailyTotal of 0 gives infinity or NaN
			// in double arithmetic rather than an exception.
			double percent = (((double) menuDay.getHeader().getTotal() * (double) 100) / (double) menuDay.getHeader().getDailyTotal());
			headerTotalProgressbar.setProgress((int)percent);
			headerPercentageProgressbar.setProgress(menuDay.getHeader().getPercent());

		}
	}

	private class PaginatorAdapter extends FragmentStatePagerAdapter {
		PaginatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles are the day labels, at the same index as the fragments.
			return mMenuDays.get(position).getDay();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			if (mFragmentList != null) {
				return mFragmentList.size();
			} else {
				return 0;
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE forces every page to be recreated when notifyDataSetChanged runs after
			// a rebuild.
			return POSITION_NONE;
		}

	}

	public class GetMenuUserResponseListener extends NetworkRequestListener<GetWellnessMenuDayResponse> {
		@Override
		public void onNetworkRequestStarted() {
			showProgressDialog();
		}

		@Override
		public void onNetworkRequestFinished() {
			dismissProgressDialog();
		}

		@Override
		public void onResponseSuccess(GetWellnessMenuDayResponse response) {
			// A null response keeps the current pager and days.
			if (response != null) {
				mMenuDays = response.getMenuDays();
				initPager();
			}
		}

		@Override
		public void onResponseError(GenericResponse response, int statusCode) {
			handleResponseError(response, statusCode);
		}
	}


}
