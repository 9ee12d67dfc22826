/*
 * Binds the name, description and state text views of a travel row holder by id from the source
 * view, and nulls all three in unbind. Utils throws with the quoted field name if any required
 * view is missing or is not a TextView.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckTravelAdapter$SafetyCheckTravelViewHolder_ViewBinding implements Unbinder {
  private SafetyCheckTravelAdapter.SafetyCheckTravelViewHolder target;

  public SafetyCheckTravelAdapter$SafetyCheckTravelViewHolder_ViewBinding(SafetyCheckTravelAdapter.SafetyCheckTravelViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_safety_check_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_safety_check_description, "field 'description'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.item_safety_check_travel_state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckTravelAdapter.SafetyCheckTravelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated unbind reaches the check above and throws.
    this.target = null;

    target.name = null;
    target.description = null;
    target.state = null;
  }
}
