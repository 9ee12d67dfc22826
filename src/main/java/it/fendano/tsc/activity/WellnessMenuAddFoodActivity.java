package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.WellnessMenuFoodAdapter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetWellnessMenuFoodRequest;
import it.fendano.tsc.network.message.GetWellnessMenuFoodResponse;
import it.fendano.tsc.network.message.PostWellnessMenuFoodRequest;
import it.fendano.tsc.network.message.PostWellnessMenuFoodResponse;
import it.fendano.tsc.network.model.Food;
import it.fendano.tsc.network.model.Meal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Food picker for one meal of one day: lists the foods the meal accepts, filtered by the search
 * field, with a checkbox each, and adds the checked ones to the meal. The meal comes in
 * "wellness_menu_meal" and the day's date in "wellness_menu_date". On success the updated day goes
 * back in the "wellness_menu_day" result extra.
 */
public class WellnessMenuAddFoodActivity extends FendanoBaseActivity implements WellnessMenuFoodAdapter.OnFoodSelect {

    @BindView(R.id.activity_wellness_menu_add_food_search)
    EditText mSearch;
    @BindView(R.id.activity_wellness_menu_add_food_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_wellness_menu_add_food_save)
    Button mSave;

    private Meal mMeal;
    private String mDate;

    /**
     * Every food of the meal as received; the adapter shows the ones matching the search.
     */
    private List<Food> mFoodList = new ArrayList<>();
    private WellnessMenuFoodAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellness_menu_add_food);
        initActionBar(R.drawable.ic_ab_up_white);
        ButterKnife.bind(this);

        mMeal = (Meal) getIntent().getSerializableExtra("wellness_menu_meal");
        mDate = getIntent().getStringExtra("wellness_menu_date");

        // Without a meal there is nothing to add to, so the activity closes.
        if (mMeal == null) {
            finish();
            return;
        }

        setToolbarTitle(mMeal.getName(), R.color.white);

        init();

        executeGetFoods();
    }

    private void init() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new WellnessMenuFoodAdapter(this);
        mAdapter.setSearch(true);
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // Nothing to save until a food is checked.
        mSave.setEnabled(false);
        mSave.setOnClickListener(v -> executePostFoods());
    }

    /**
     * Case-insensitive match on the food name; an empty text shows every food. Checked foods stay
     * checked while hidden.
     */
    private void filter(String text) {
        String query = text.trim().toLowerCase(Locale.getDefault());
        List<Food> filtered = new ArrayList<>();
        for (Food food : mFoodList) {
            if (query.isEmpty() || (food.getName() != null && food.getName().toLowerCase(Locale.getDefault()).contains(query))) {
                filtered.add(food);
            }
        }
        mAdapter.swap(filtered);
    }

    @Override
    public void foodSelected(List<Food> selectedFoods) {
        mSave.setEnabled(selectedFoods != null && !selectedFoods.isEmpty());
    }

    //---------- NETWORK METHODS ------------

    public void executeGetFoods() {
        GetWellnessMenuFoodRequest request = new GetWellnessMenuFoodRequest(mMeal.getId());
        getRequestProxy().executeGetWellnessMenuFoodsRequest(request, new GetFoodsResponseListener());
    }

    public void executePostFoods() {
        PostWellnessMenuFoodRequest request = new PostWellnessMenuFoodRequest(mMeal.getId());
        request.setDate(mDate);
        request.setFoodList(new ArrayList<>(mAdapter.getSelectedFoods()));
        getRequestProxy().executePostWellnessMenuFoodsRequest(request, new PostFoodsResponseListener());
    }

    public class GetFoodsResponseListener extends NetworkRequestListener<GetWellnessMenuFoodResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetWellnessMenuFoodResponse response) {
            if (response != null && response.getFoodList() != null) {
                mFoodList = response.getFoodList();
                filter(mSearch.getText().toString());
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    public class PostFoodsResponseListener extends NetworkRequestListener<PostWellnessMenuFoodResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(PostWellnessMenuFoodResponse response) {
            // The day page that opened this screen rebuilds itself from the updated day.
            Intent data = new Intent();
            if (response != null && response.getMenuDay() != null) {
                data.putExtra("wellness_menu_day", response.getMenuDay());
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }
}
