/*
 * Binds the single RecyclerView field of WellnessFitHistoryFragment by id and clears it on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitHistoryFragment_ViewBinding implements Unbinder {
  private WellnessFitHistoryFragment target;

  public WellnessFitHistoryFragment_ViewBinding(WellnessFitHistoryFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_wellness_fit_ranking_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WellnessFitHistoryFragment target = this.target;
    // target is already null after a first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
