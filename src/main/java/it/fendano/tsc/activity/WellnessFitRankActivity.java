/*
 * Shows a ranking list and scrolls it to the current user's row. onCreate only requests the
 * ranking. The first response calls init, which sets up the RecyclerView, the adapter, the
 * go-to-me button and pull-to-refresh. Later refreshes reuse that adapter and only swap its data.
 * The user's position is read from the adapter, so the list must be bound before that value is
 * read.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.WellnessFitRankAdapter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetFitRankRequest;
import it.fendano.tsc.network.message.GetFitRankResponse;
import it.fendano.tsc.network.model.Rank;
import it.fendano.tsc.network.model.UserRank;

import java.util.List;

public class WellnessFitRankActivity extends FendanoBaseActivity {
	@BindView(R.id.fit_rank_list)
	RecyclerView mRecyclerView;
	@BindView(R.id.fit_rank_swipe_refresh)
	SwipeRefreshLayout mSwipeRefresh;
	@BindView(R.id.fit_rank_mypos)
	ImageView mGoToMe;

	/**
	 * Pixel offset from the top used by the delayed first scroll. At 0 the user's row lands at the
	 * top edge.
	 */
	private int middleRecyclerView = 0;
	private int offset = 0;
	private WellnessFitRankAdapter mAdapter;
	/**
	 * Adapter position of the user's row, read in init and again on each tap of the go-to-me
	 * button.
	 */
	private int userPosition;
	private LinearLayoutManager llm;

	List<Rank> mRankList;
	UserRank mUserRank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wellness_fit_rank);
		initActionBar(R.drawable.ic_ab_up_white);

		ButterKnife.bind(this);

		setToolbarTitle(getString(R.string.ranking), R.color.white);

		// false selects the first-load path in the listener, which builds the list through init.
		getRank(false);

	}

	private void init() {
		mRecyclerView.setHasFixedSize(true);
		llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(llm);

		mAdapter = new WellnessFitRankAdapter(getApplicationContext(), mRankList, mUserRank);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		// Read here for the first scroll. The go-to-me button reads it again on each tap.
		userPosition = mAdapter.getMyPosition();
		mGoToMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userPosition = mAdapter.getMyPosition();
				llm.scrollToPosition(userPosition);
				// Stopping the scroll right after the jump halts any fling still running, so the
				// list stays on the user's row.
				mRecyclerView.stopScroll();
			}
		});

		// The spinner is stopped at once rather than when new data arrives, and the listener's
		// progress dialog covers the wait.
		mSwipeRefresh.setOnRefreshListener(() -> {
			getRank(true);
			mSwipeRefresh.setRefreshing(false);
		});

		// Waits 500 ms so the list has laid out before it scrolls. Positions 0 to 5 are left as
		// they are. For example, position 12 scrolls so that row 12 sits middleRecyclerView pixels
		// from the top.
		new Handler().postDelayed(() -> {
			if (userPosition > 5) {
				llm.scrollToPositionWithOffset(userPosition, middleRecyclerView);
			}
		}, 500);

	}

	private void getRank(boolean refresh) {
		GetFitRankRequest request = new GetFitRankRequest();
		getRequestProxy().executeGetFitRank(request, new GetRankResponseListener(refresh));
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	private class GetRankResponseListener extends NetworkRequestListener<GetFitRankResponse> {
		/**
		 * Chooses between building the screen and swapping data into the existing adapter.
		 */
		private final boolean refresh;

		public GetRankResponseListener(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		public void onNetworkRequestStarted() {
			showProgressDialog();
		}

		@Override
		public void onNetworkRequestFinished() {
			dismissProgressDialog();
		}

		@Override
		public void onResponseSuccess(GetFitRankResponse response) {
			if (response != null) {
				mUserRank = response.getUserRank();
				mRankList = response.getRankList();

				// The refresh branch relies on init having already run, because it uses mAdapter.
				if (refresh)
					mAdapter.swap(mRankList, mUserRank);
				else
					init();
			}
		}

		@Override
		public void onResponseError(GenericResponse response, int statusCode) {
			handleResponseError(response, statusCode);
		}
	}
}
