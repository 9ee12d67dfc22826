/*
 * Connects each view field of ReservationBookedQueueDetailActivity to its view in the layout and
 * clears them again. The constructor looks up every id under a root view and assigns the field
 * directly, which works because the fields are package-private and this class shares the package.
 * unbind reverses this exactly once.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ReservationBookedQueueDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private ReservationBookedQueueDetailActivity target;

  public ReservationBookedQueueDetailActivity_ViewBinding(
      ReservationBookedQueueDetailActivity target) {
    // Uses the window's decor view as root, so the content view must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ReservationBookedQueueDetailActivity_ViewBinding(
      ReservationBookedQueueDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has the wrong type. mInfoLayout and mTeacherInfo are fetched as plain View with no
    // type check.
    target.mTicketNumber = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_detail_ticket_number, "field 'mTicketNumber'", TextView.class);
    target.mTicketHeader = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_detail_ticket_status, "field 'mTicketHeader'", TextView.class);
    target.mTicketTitle = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_detail_ticket, "field 'mTicketTitle'", TextView.class);
    target.mTicketIcon = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_detail_ticket_icon, "field 'mTicketIcon'", ImageView.class);
    target.mInfoLayout = Utils.findRequiredView(source, R.id.activity_reservation_booked_queue_detail_ticket_info_container, "field 'mInfoLayout'");
    target.mTeacherInfo = Utils.findRequiredView(source, R.id.activity_reservation_booked_queue_detail_teacher, "field 'mTeacherInfo'");
    target.mTeacher = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_detail_teacher_name, "field 'mTeacher'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.element_month, "field 'mMonth'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.element_day, "field 'mDay'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.element_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.element_description, "field 'mDescription'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.activity_reservation_booked_queue_detail_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReservationBookedQueueDetailActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTicketNumber = null;
    target.mTicketHeader = null;
    target.mTicketTitle = null;
    target.mTicketIcon = null;
    target.mInfoLayout = null;
    target.mTeacherInfo = null;
    target.mTeacher = null;
    target.mMonth = null;
    target.mDay = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mButton = null;
  }
}
