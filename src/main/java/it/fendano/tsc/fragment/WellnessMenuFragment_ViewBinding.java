/*
 * Binds the day fragment's single list view from its inflated layout and releases it on unbind.
 * The constructor throws if the layout has no view with that id or if that view is not a
 * RecyclerView.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessMenuFragment_ViewBinding implements Unbinder {
  private WellnessMenuFragment target;

  public WellnessMenuFragment_ViewBinding(WellnessMenuFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_menu_day_meals_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WellnessMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
