/*
 * Finds the seven views of SafetyCheckEditSuspensionDialog in a given view, casts each to its type
 * and stores it in the dialog's fields. unbind sets those fields back to null.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckEditSuspensionDialog_ViewBinding implements Unbinder {
  private SafetyCheckEditSuspensionDialog target;

  public SafetyCheckEditSuspensionDialog_ViewBinding(SafetyCheckEditSuspensionDialog target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when its id is missing or the view has another
    // type, so the layout must contain all seven ids.
    target.mFromLabel = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_from_label, "field 'mFromLabel'", TextView.class);
    target.mFromDate = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_from_date, "field 'mFromDate'", TextView.class);
    target.mToLabel = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_to_label, "field 'mToLabel'", TextView.class);
    target.mToDate = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_to_date, "field 'mToDate'", TextView.class);
    target.mTerminate = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_terminate, "field 'mTerminate'", CheckBox.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_button, "field 'mAction'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_button_cancel, "field 'mCancel'", Button.class);
  }

  @Override
  public void unbind() {
    // The local copy lets target be cleared first, so a second unbind throws instead of repeating.
    SafetyCheckEditSuspensionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFromLabel = null;
    target.mFromDate = null;
    target.mToLabel = null;
    target.mToDate = null;
    target.mTerminate = null;
    target.mAction = null;
    target.mCancel = null;
  }
}
