/*
 * Binds the settings fragment's list and empty-state text to views looked up in the inflated
 * layout, and clears them again on unbind. Each lookup requires the view to exist with the
 * expected type. The binding holds its fragment only until unbind is called.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class FeedSettingsFragment_ViewBinding implements Unbinder {
  private FeedSettingsFragment target;

  public FeedSettingsFragment_ViewBinding(FeedSettingsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list_empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedSettingsFragment target = this.target;
    // A second unbind finds target already null and fails loudly, so unbinding happens at most
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
