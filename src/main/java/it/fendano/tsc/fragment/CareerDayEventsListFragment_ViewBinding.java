/*
 * Binds the fragment_simple_list RecyclerView into CareerDayEventsListFragment and clears it again
 * on unbind. A second unbind throws.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayEventsListFragment_ViewBinding implements Unbinder {
  private CareerDayEventsListFragment target;

  public CareerDayEventsListFragment_ViewBinding(CareerDayEventsListFragment target, View source) {
    this.target = target;

    // Fails if the id is missing from source or the found view is not a RecyclerView.
    target.mEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list, "field 'mEventsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CareerDayEventsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventsRecyclerView = null;
  }
}
