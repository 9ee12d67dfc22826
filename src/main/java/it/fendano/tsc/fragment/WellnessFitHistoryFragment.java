package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.Expose;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.WellnessFitRankAdapter;
import it.fendano.tsc.network.model.ContestRank;

/**
 * Shows a past contest ranking together with the current user's own rank.
 */
public class WellnessFitHistoryFragment extends PaginatorFragment{

    @Expose
    @BindView(R.id.fragment_wellness_fit_ranking_recyclerview)
    RecyclerView mRecyclerView;
    private WellnessFitRankAdapter mAdapter;
    private ContestRank mContestRank;

    /**
     * The bundle stays empty and the rank is kept only in a field, so it must be non-null before
     * the view is created.
     */
    public static WellnessFitHistoryFragment newInstance(ContestRank contestRank) {
        Bundle bundle = new Bundle();
        WellnessFitHistoryFragment fragment = new WellnessFitHistoryFragment();
        fragment.setArguments(bundle);
        fragment.mContestRank = contestRank;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wellness_fit_history, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Both the rank list and the user rank are read from mContestRank, so a null mContestRank
        // throws NullPointerException here.
        mAdapter = new WellnessFitRankAdapter(getActivity(), mContestRank.getRankList(), mContestRank.getUserRank());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
