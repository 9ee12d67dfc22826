/*
 * Binds the lost-and-found fragment's insert button, empty text, recycler view and swipe refresh
 * layout to views in the inflated layout, and clears them on unbind. The fragment keeps this
 * binding as its Unbinder and calls unbind in onDestroyView, which nulls these fields until the
 * next onCreateView.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class LostAndFoundFragment_ViewBinding implements Unbinder {
  private LostAndFoundFragment target;

  /**
   * Every lookup is required. A missing id or a view of the wrong type makes binding throw before
   * onCreateView's initView runs.
   */
  public LostAndFoundFragment_ViewBinding(LostAndFoundFragment target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.fragment_lostfound_button, "field 'mButton'", Button.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.fragment_lostfound_emptytext, "field 'mEmptyText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_lostfound_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_lostfound_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LostAndFoundFragment target = this.target;
    // The target is cleared first, so a repeated unbind finds null and throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mEmptyText = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
