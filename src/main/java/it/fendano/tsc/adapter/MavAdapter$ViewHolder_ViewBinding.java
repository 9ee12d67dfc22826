/*
 * Connects a MavAdapter.ViewHolder to the amount and description text views found by id in a row
 * view, and later releases them. The constructor fails if either view is missing or has another
 * type.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class MavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MavAdapter.ViewHolder target;

  public MavAdapter$ViewHolder_ViewBinding(MavAdapter.ViewHolder target, View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.list_item_mav_bulletin_amount, "field 'amount'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.list_item_mav_bulletin_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    MavAdapter.ViewHolder target = this.target;
    // target is cleared first, so unbind works once and a second call throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.description = null;
  }
}
