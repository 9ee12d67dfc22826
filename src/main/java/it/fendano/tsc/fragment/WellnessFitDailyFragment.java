/*
 * Shows a list of daily ranks in a vertical RecyclerView, with pull-to-refresh and an image button
 * that opens the history screen. The list arrives through newInstance and is held in a plain
 * field. onCreateView binds the views, and init, run from onViewCreated, builds the adapter from
 * that field. Pulling to refresh asks the host WellnessFitActivity to fetch again, and fresh data
 * comes back through refresh, which swaps it into the adapter init created.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.WellnessFitActivity;
import it.fendano.tsc.activity.WellnessFitHistoryActivity;
import it.fendano.tsc.adapter.WellnessFitDailyAdapter;
import it.fendano.tsc.network.model.DailyRank;

import java.util.List;

public class WellnessFitDailyFragment extends PaginatorFragment{

    @BindView(R.id.dailyrank_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.dailyrank_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.fragment_wellness_fit_daily_list)
    ImageView historicalButton;
    private WellnessFitDailyAdapter mAdapter;
    private List<DailyRank> mList;

    public static WellnessFitDailyFragment newInstance(List<DailyRank> list) {
        WellnessFitDailyFragment fragment = new WellnessFitDailyFragment();
        // The list is kept only in this field, not in the arguments, and init hands it to the
        // adapter.
        fragment.mList = list;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wellness_fit_dailyrank, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    /**
     * Needs the bound views, so it runs from onViewCreated after onCreateView has bound them.
     */
    private void init() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new WellnessFitDailyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        historicalButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WellnessFitHistoryActivity.class);
            // With CLEAR_TOP, an existing history activity in the task is brought forward, and
            // activities above it are cleared, instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // The cast requires the host to be WellnessFitActivity, or the refresh gesture throws
        // ClassCastException.
        mSwipeRefresh.setOnRefreshListener(() -> {
            ((WellnessFitActivity) getBaseActivity()).getFitDailyRank(true);
            // The spinner stops as soon as the request is made, not when its data arrives; the new
            // rows come later through refresh.
            mSwipeRefresh.setRefreshing(false);
        });
    }

    /**
     * Callable only after init has run, since mAdapter is created there. The field is updated too,
     * so any later init uses the newest list.
     */
    public void refresh(List<DailyRank> mList) {
        this.mList = mList;
        mAdapter.swap(this.mList);
    }

    /**
     * The host sets the name (R.string.contest) before the page is attached: after a recreation
     * the tabs ask for it before the pager has added the page.
     */
    @Override
    public String getPageName() {
        return mPageName;
    }
}
