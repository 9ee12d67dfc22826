/*
 * Shows a swipe-refreshable list of lost or found items, chosen by a type string. The list arrives
 * from outside through setLostFoundList, and refresh and insert requests go back through a
 * Callback set with setCallback. Tapping an item opens a detail activity with the item as an
 * extra. View bindings are released in onDestroyView, which is why the list setter null-checks the
 * views.
 */
package it.fendano.tsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.LostAndFoundDetailActivity;
import it.fendano.tsc.adapter.LostFoundAdapter;
import it.fendano.tsc.network.model.LostAndFound;

import java.util.List;

public class LostAndFoundFragment extends PaginatorFragment implements LostFoundAdapter.OnClick {

  @BindView(R.id.fragment_lostfound_button)
  Button mButton;
  @BindView(R.id.fragment_lostfound_emptytext)
  TextView mEmptyText;
  @BindView(R.id.fragment_lostfound_list)
  RecyclerView mRecyclerView;
  @BindView(R.id.fragment_lostfound_swipe_refresh)
  SwipeRefreshLayout mRefreshLayout;

  private List<LostAndFound> mLostAndFoundList;
  private LostFoundAdapter mAdapter;
  /**
   * Only "lost" selects the lost-item label. Any other value is treated as found.
   */
  private String mType;
  private Callback mCallback;
  private Unbinder mUnbinder;

  public interface Callback {
    void onActionRequired(String type);

    void onRefreshRequested();
  }

  /**
   * The type is stored in both the field and the arguments, so onCreate can restore it when the
   * fragment is re-created without passing through newInstance.
   */
  public static LostAndFoundFragment newInstance(String itemTitle, String type) {
    LostAndFoundFragment fragment = new LostAndFoundFragment();
    Bundle args = new Bundle();
    fragment.setPageName(itemTitle);
    fragment.mType = type;
    args.putString("type", type);

    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null && arguments.containsKey("type")) {
      mType = arguments.getString("type");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.fragment_lostfound, container, false);
    mUnbinder = ButterKnife.bind(this, mView);
    initView();
    return mView;
  }

  protected void initView() {
    if (mType.equals("lost")) {
      mButton.setText(R.string.insert_lost_item);
    } else {
      mButton.setText(R.string.insert_found_item);
    }

    mAdapter = new LostFoundAdapter();
    // The stored list may still be null if setLostFoundList has not run yet. A list received
    // earlier is applied here once the view exists.
    mAdapter.setList(mLostAndFoundList);
    mAdapter.setmCallback(this);

    mRecyclerView.setAdapter(mAdapter);

    mRefreshLayout.setOnRefreshListener(() -> {
      if (mCallback != null) {
        mCallback.onRefreshRequested();
      }

      // The spinner is stopped straight away rather than when new data arrives.
      mRefreshLayout.setRefreshing(false);
    });

    mButton.setOnClickListener(v -> {
      if (mCallback != null) {
        mCallback.onActionRequired(mType);
      }

    });
  }

  /**
   * Set from outside, not from arguments. Without it, refresh and the insert button do nothing.
   */
  public void setCallback(Callback mCallback) {
    this.mCallback = mCallback;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound views, so later calls to setLostFoundList skip the view updates.
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }

  /**
   * A non-empty list is stored and, if the view exists, pushed to the adapter. A null or empty
   * list only shows the empty text and keeps the previously stored list.
   */
  public void setLostFoundList(List<LostAndFound> lostAndFoundList) {
    if (lostAndFoundList != null && lostAndFoundList.size() > 0) {
      if (mEmptyText != null) {
        mEmptyText.setVisibility(View.GONE);
      }
      mLostAndFoundList = lostAndFoundList;
      if (mRecyclerView != null) {
        mAdapter.setList(lostAndFoundList);
        mAdapter.notifyDataSetChanged();
      }
    } else if (mEmptyText != null) {
      mEmptyText.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void showItem(LostAndFound item) {
    Intent intent = new Intent(getBaseActivity(), LostAndFoundDetailActivity.class);
    // With CLEAR_TOP, an existing detail activity in the task is reused with the activities above
    // it removed, instead of stacking another copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // The detail activity reads the item under this key.
    intent.putExtra("it.fendano.tsc.LOST_FOUND_ITEM", item);
    startActivity(intent);
  }
}
