/*
 * Looks up the three views of ReservationBookedQueueSuspendedMessageActivity under a root view,
 * the decor view by default, and assigns them to its package-private fields. unbind clears them.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ReservationBookedQueueSuspendedMessageActivity_ViewBinding implements Unbinder {
  private ReservationBookedQueueSuspendedMessageActivity target;

  public ReservationBookedQueueSuspendedMessageActivity_ViewBinding(
      ReservationBookedQueueSuspendedMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReservationBookedQueueSuspendedMessageActivity_ViewBinding(
      ReservationBookedQueueSuspendedMessageActivity target, View source) {
    this.target = target;

    target.mHeaderMessage = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_suspended_header_message, "field 'mHeaderMessage'", TextView.class);
    // mMessage is checked as an EditText, so the layout view with this id must be one for the
    // lookup to succeed.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_suspended_message, "field 'mMessage'", EditText.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_suspended_button, "field 'mSendButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReservationBookedQueueSuspendedMessageActivity target = this.target;
    // Clearing twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderMessage = null;
    target.mMessage = null;
    target.mSendButton = null;
  }
}
