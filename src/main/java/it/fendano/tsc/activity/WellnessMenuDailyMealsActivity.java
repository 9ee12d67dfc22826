package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.WellnessMenuDayMealsFragment;
import it.fendano.tsc.network.model.Meal;
import it.fendano.tsc.network.model.WellnessMenuDay;

/**
 * The meals of one food diary day, one pager page per meal listing its foods. Opens on the meal
 * whose slug came in "wellness_menu_slug". The day comes in "wellness_menu_day" from
 * WellnessMenuActivity.
 */
public class WellnessMenuDailyMealsActivity extends PaginatorActivity {

    /**
     * Request code the meal pages use to open WellnessMenuAddFoodActivity.
     */
    private static final int ADD_FOOD_REQUEST_CODE = 3001;

    private WellnessMenuDay mMenuDay;
    private String mMealSlug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenuDay = (WellnessMenuDay) getIntent().getSerializableExtra("wellness_menu_day");
        mMealSlug = getIntent().getStringExtra("wellness_menu_slug");

        // Without a day there is nothing to show, so the activity closes.
        if (mMenuDay == null) {
            finish();
            return;
        }

        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void init() {
        super.init();
        setToolbarTitle(mMenuDay.getDay());

        int startPosition = 0;
        if (mMenuDay.getMealsList() != null) {
            for (int i = 0; i < mMenuDay.getMealsList().size(); i++) {
                Meal meal = mMenuDay.getMealsList().get(i);
                WellnessMenuDayMealsFragment fragment = WellnessMenuDayMealsFragment.newInstance(meal, mMenuDay.getDate());
                fragment.setPageName(meal.getName());
                mFragmentList.add(fragment);

                if (meal.getSlug() != null && meal.getSlug().equals(mMealSlug)) {
                    startPosition = i;
                }
            }
        }

        refreshPaginatorFragmentList();
        mViewPager.setCurrentItem(startPosition);
    }

    /**
     * WellnessMenuAddFoodActivity answers with the updated day, and the pages are rebuilt from it
     * on the meal that was open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_FOOD_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra("wellness_menu_day")) {
            WellnessMenuDay menuDay = (WellnessMenuDay) data.getSerializableExtra("wellness_menu_day");
            if (menuDay != null) {
                int position = mViewPager.getCurrentItem();
                if (mMenuDay.getMealsList() != null && position < mMenuDay.getMealsList().size()) {
                    mMealSlug = mMenuDay.getMealsList().get(position).getSlug();
                }
                mMenuDay = menuDay;
                init();
            }
        }
    }
}
