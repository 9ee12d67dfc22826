/*
 * Fills the annotated view fields of the queue list screen by looking up each id under a root
 * view, and clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ReservationBookedQueueTicketListActivity_ViewBinding implements Unbinder {
  private ReservationBookedQueueTicketListActivity target;

  public ReservationBookedQueueTicketListActivity_ViewBinding(
      ReservationBookedQueueTicketListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is a required one, so a missing id or a view of the wrong type stops the binding.
   * The quoted field name appears in that error message.
   */
  public ReservationBookedQueueTicketListActivity_ViewBinding(
      ReservationBookedQueueTicketListActivity target, View source) {
    this.target = target;

    target.mActions = Utils.findRequiredView(source, R.id.menu_queue_ticket_list_actions, "field 'mActions'");
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.menu_queue_ticket_image, "field 'mEmptyImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_reservation_professor_queue_detail_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_ticket_list_count, "field 'mCount'", TextView.class);
    target.mCountLabel = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_ticket_list_count_label, "field 'mCountLabel'", TextView.class);
    target.mRestartSuspendedButton = Utils.findRequiredViewAsType(source, R.id.activity_reservation_professor_queue_suspended_restart, "field 'mRestartSuspendedButton'", Button.class);
    target.mSuspendedLayout = Utils.findRequiredViewAsType(source, R.id.activity_reservation_professor_queue_suspended_container, "field 'mSuspendedLayout'", ViewGroup.class);
    target.mSuspendedMessage = Utils.findRequiredViewAsType(source, R.id.activity_reservation_professor_queue_suspended_message, "field 'mSuspendedMessage'", TextView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.activity_reservation_professor_queue_detail_next_button, "field 'mNextButton'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_reservation_professor_queue_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.stopQueue = Utils.findRequiredView(source, R.id.menu_queue_ticket_list_terminate, "field 'stopQueue'");
    target.suspendQueue = Utils.findRequiredView(source, R.id.menu_queue_ticket_list_suspend, "field 'suspendQueue'");
    target.mSuspendEdit = Utils.findRequiredView(source, R.id.activity_reservation_professor_queue_suspended_edit, "field 'mSuspendEdit'");
  }

  /**
   * A second unbind throws, because the first one nulls target. Afterwards every bound view field
   * is null, so the activity must not touch them.
   */
  @Override
  public void unbind() {
    ReservationBookedQueueTicketListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActions = null;
    target.mEmptyImage = null;
    target.mRecyclerView = null;
    target.mCount = null;
    target.mCountLabel = null;
    target.mRestartSuspendedButton = null;
    target.mSuspendedLayout = null;
    target.mSuspendedMessage = null;
    target.mNextButton = null;
    target.mRefreshLayout = null;
    target.stopQueue = null;
    target.suspendQueue = null;
    target.mSuspendEdit = null;
  }
}
