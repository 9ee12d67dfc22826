package it.fendano.tsc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.WellnessMenuMealAdapter;
import it.fendano.tsc.network.model.Meal;
import it.fendano.tsc.network.model.WellnessMenuDay;

/**
 * Page listing the meals of one menu day; meal actions are reported through OnSelect.
 */
public class WellnessMenuFragment extends PaginatorFragment {

    @BindView(R.id.fragment_menu_day_meals_recyclerview)
    RecyclerView mRecyclerView;

    private WellnessMenuMealAdapter mAdapter;
    private WellnessMenuDay menuDay;
    private int menuDayPosition;
    private OnSelect mListener;

    public WellnessMenuFragment() {

    }

    /**
     * menuDay and the position are kept in the arguments too, so a fragment the system recreates
     * still has them: initView reads menuDay without a null check.
     */
    public static WellnessMenuFragment newInstance(WellnessMenuDay menuDay, int menuDayPosition) {
        WellnessMenuFragment o = new WellnessMenuFragment();
        o.menuDay = menuDay;
        o.menuDayPosition = menuDayPosition;
        Bundle args = new Bundle();
        args.putSerializable("wellness_menu_day", menuDay);
        args.putInt("wellness_menu_day_position", menuDayPosition);
        o.setArguments(args);
        return o;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuDay = (WellnessMenuDay) getArguments().getSerializable("wellness_menu_day");
        menuDayPosition = getArguments().getInt("wellness_menu_day_position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_day, container, false);
        ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView(){
        // Declares that the list's own size does not change with its content.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The listener is handed over once here, so it must be set (setmListener, or onAttach from
        // the host) before the view is created for the adapter to get it.
        mAdapter = new WellnessMenuMealAdapter(getActivity(), menuDayPosition, menuDay.getMealsList(), menuDay.getDate(), mListener);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives meal actions together with the day's date from menuDay.
     */
    public interface OnSelect{
        void addMeal(Meal meal, String date);
        void showDetail(int mealtype, String date);
    }

    public void setmListener(OnSelect mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system recreates gets its listener back from the host activity.
        if (context instanceof OnSelect) {
            mListener = (OnSelect) context;
        }
    }

}
