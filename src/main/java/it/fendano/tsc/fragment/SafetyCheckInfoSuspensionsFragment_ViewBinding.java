/*
 * Connects the fragment's recycler and empty-message fields to views in its inflated layout,
 * failing when either id is missing, and sets both back to null on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckInfoSuspensionsFragment_ViewBinding implements Unbinder {
  private SafetyCheckInfoSuspensionsFragment target;

  @UiThread
  public SafetyCheckInfoSuspensionsFragment_ViewBinding(
      SafetyCheckInfoSuspensionsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list_empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckInfoSuspensionsFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
