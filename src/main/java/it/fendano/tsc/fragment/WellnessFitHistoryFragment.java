/*
 * Shows one contest ranking as a vertical list. newInstance keeps the ContestRank in a field and
 * as Gson JSON in the arguments. onViewCreated uses the field when it is set and only decodes the
 * arguments when it is not, as on an instance the system has recreated. The adapter receives both
 * the rank list and the user's own rank.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.WellnessFitRankAdapter;
import it.fendano.tsc.network.model.ContestRank;

public class WellnessFitHistoryFragment extends PaginatorFragment{

    @Expose
    @BindView(R.id.fragment_wellness_fit_ranking_recyclerview)
    RecyclerView mRecyclerView;
    private WellnessFitRankAdapter mAdapter;
    private ContestRank mContestRank;
    private static final String ARG_CONTEST_RANK = "contest_rank";

    /**
     * The rank is kept in a field and also stored as JSON in the arguments, so it can be restored
     * when the fragment is recreated.
     */
    public static WellnessFitHistoryFragment newInstance(ContestRank contestRank) {
        Bundle bundle = new Bundle();
        WellnessFitHistoryFragment fragment = new WellnessFitHistoryFragment();
        bundle.putString(ARG_CONTEST_RANK, new Gson().toJson(contestRank));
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
        // The field wins when present, so the JSON is parsed only for an instance built without
        // newInstance, such as after recreation.
        if (mContestRank == null && getArguments() != null) {
            mContestRank = new Gson().fromJson(getArguments().getString(ARG_CONTEST_RANK), ContestRank.class);
        }

        // mContestRank must be non-null by here, either from newInstance or from the arguments, or
        // getRankList throws.
        mAdapter = new WellnessFitRankAdapter(getActivity(), mContestRank.getRankList(), mContestRank.getUserRank());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
