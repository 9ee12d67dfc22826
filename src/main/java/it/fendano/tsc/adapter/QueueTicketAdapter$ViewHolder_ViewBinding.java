/*
 * Fills the view fields of a QueueTicketAdapter.ViewHolder from a row view and later clears them.
 * The constructor looks each id up in source, and the quoted field description is used in the
 * error if a view is absent. unbind nulls the fields and the stored target.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class QueueTicketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QueueTicketAdapter.ViewHolder target;

  public QueueTicketAdapter$ViewHolder_ViewBinding(QueueTicketAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_ticket_name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredView(source, R.id.list_item_ticket_status, "field 'status'");
    target.number = Utils.findRequiredViewAsType(source, R.id.list_item_ticket_number, "field 'number'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.list_item_ticket_action_button, "field 'actionButton'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.list_item_ticket_container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    QueueTicketAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.status = null;
    target.number = null;
    target.actionButton = null;
    target.container = null;
  }
}
