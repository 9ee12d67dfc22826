/*
 * Shows the foods of one meal for a day in a vertical list, with an empty-state icon and a button
 * that opens the add-food screen. newInstance stores the meal and date in fields and also in the
 * arguments, built from an Intent's extras. onCreate restores them from the arguments only when
 * the field is empty. onCreateView binds the views and calls initView, which fills the list and
 * wires the button.
 */
package it.fendano.tsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.WellnessMenuAddFoodActivity;
import it.fendano.tsc.adapter.WellnessMenuFoodAdapter;
import it.fendano.tsc.network.model.Meal;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

public class WellnessMenuDayMealsFragment extends PaginatorFragment {

    @BindView(R.id.fragment_menu_day_meals_food_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_menu_day_meals_icon)
    ImageView emptyIcon;
    @BindView(R.id.fragment_menu_day_meals_add)
    FloatingActionButton mAddFood;

    private Meal meal;
    private WellnessMenuFoodAdapter mAdapter;
    private String date;

    public static WellnessMenuDayMealsFragment newInstance(Meal meal, String date) {
        WellnessMenuDayMealsFragment fragment = new WellnessMenuDayMealsFragment();
        fragment.meal = meal;
        fragment.date = date;
        // putExtra accepts Meal here only because it is Parcelable or Serializable; the Intent is
        // used just to produce the Bundle.
        fragment.setArguments(new Intent()
                .putExtra("wellness_menu_meal", meal)
                .putExtra("wellness_menu_date", date)
                .getExtras());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance keeps the objects set by newInstance, while a recreated one, whose
        // fields are null, reads them back from the arguments.
        if (meal == null && getArguments() != null) {
            meal = (Meal) getArguments().get("wellness_menu_meal");
            date = getArguments().getString("wellness_menu_date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_meal, container, false);
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {

        // The empty-state image is picked from the meal's slug.
        GlideApp.with(getBaseActivity()).load(Utility.getIconIdForMeal(meal.getSlug(), getBaseActivity())).into(emptyIcon);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new WellnessMenuFoodAdapter(getActivity(), meal.getFoodList());
        mRecyclerView.setAdapter(mAdapter);

        // The icon is hidden only when at least one food exists; with an empty list it keeps the
        // visibility set in the layout.
        if (meal.getFoodList().size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();

        mAddFood.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WellnessMenuAddFoodActivity.class);
            intent.putExtra("wellness_menu_meal", meal);
            intent.putExtra("wellness_menu_date", date);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started from the base activity with request code 3001, so the result is delivered to
            // that activity's onActivityResult, not to this fragment.
            getBaseActivity().startActivityForResult(intent, 3001);
        });
    }
}
