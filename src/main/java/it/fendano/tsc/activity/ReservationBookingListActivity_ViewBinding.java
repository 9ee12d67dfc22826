/*
 * Generated ButterKnife binder that looks up the three views of ReservationBookingListActivity by
 * id, assigns them to its fields, and nulls them again on unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ReservationBookingListActivity_ViewBinding implements Unbinder {
  private ReservationBookingListActivity target;

  public ReservationBookingListActivity_ViewBinding(ReservationBookingListActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReservationBookingListActivity_ViewBinding(ReservationBookingListActivity target,
      View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reservation_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.reservation_empty_view, "field 'mEmptyView'");
    target.mFilledView = Utils.findRequiredView(source, R.id.reservation_filled_view, "field 'mFilledView'");
  }

  @Override
  public void unbind() {
    ReservationBookingListActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mFilledView = null;
  }
}
