/*
 * Binds the from and to text views of a suspension row holder by id from the source view, and
 * nulls them in unbind. Utils throws with the field name if either view is missing or not a
 * TextView.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckSuspensionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SafetyCheckSuspensionAdapter.ViewHolder target;

  public SafetyCheckSuspensionAdapter$ViewHolder_ViewBinding(SafetyCheckSuspensionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.from = Utils.findRequiredViewAsType(source, R.id.item_section_suspension_from, "field 'from'", TextView.class);
    target.to = Utils.findRequiredViewAsType(source, R.id.item_section_suspension_to, "field 'to'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckSuspensionAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.from = null;
    target.to = null;
  }
}
