/*
 * Fills the three view fields of WellnessFitDailyFragment from the inflated layout by id, and sets
 * them back to null on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitDailyFragment_ViewBinding implements Unbinder {
  private WellnessFitDailyFragment target;

  public WellnessFitDailyFragment_ViewBinding(WellnessFitDailyFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, findRequiredViewAsType throws, and the
    // quoted field name appears in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dailyrank_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.dailyrank_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.historicalButton = Utils.findRequiredViewAsType(source, R.id.fragment_wellness_fit_daily_list, "field 'historicalButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    WellnessFitDailyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above and throws.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.historicalButton = null;
  }
}
