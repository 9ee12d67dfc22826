/*
 * Binds the name and description text views of a country row holder by id from the source view,
 * and clears them in unbind. Utils throws with the quoted field name if a required view is missing
 * or has the wrong type.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckCountryAdapter$SafetyCheckCountryViewHolder_ViewBinding implements Unbinder {
  private SafetyCheckCountryAdapter.SafetyCheckCountryViewHolder target;

  public SafetyCheckCountryAdapter$SafetyCheckCountryViewHolder_ViewBinding(SafetyCheckCountryAdapter.SafetyCheckCountryViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_safety_check_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_safety_check_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckCountryAdapter.SafetyCheckCountryViewHolder target = this.target;
    // Clearing target first makes any repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.description = null;
  }
}
