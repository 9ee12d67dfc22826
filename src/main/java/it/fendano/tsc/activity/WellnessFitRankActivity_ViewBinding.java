/*
 * Looks up the rank list, the swipe-refresh container and the go-to-me image for the ranking
 * activity and assigns them to its fields. unbind clears those fields and the stored target, so a
 * second unbind throws.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitRankActivity_ViewBinding implements Unbinder {
  private WellnessFitRankActivity target;

  @UiThread
  public WellnessFitRankActivity_ViewBinding(WellnessFitRankActivity target) {
    // Uses the window's decor view as the root, so a view anywhere in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WellnessFitRankActivity_ViewBinding(WellnessFitRankActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fit_rank_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.fit_rank_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mGoToMe = Utils.findRequiredViewAsType(source, R.id.fit_rank_mypos, "field 'mGoToMe'", ImageView.class);
  }

  @Override
  public void unbind() {
    WellnessFitRankActivity target = this.target;
    // The first unbind nulls target, which is why a repeated call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mGoToMe = null;
  }
}
