/*
 * Connects each view field of SafetyCheckEditTravelDialog to its view in the inflated layout and
 * clears the fields again on unbind. The constructor looks up every id under the given root view.
 * A missing id, or a view of the wrong type, fails at once with an exception that names the field.
 * unbind nulls all nine fields and works only once per binding.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckEditTravelDialog_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; set to null on unbind, which marks the binding as
   * cleared.
   */
  private SafetyCheckEditTravelDialog target;

  public SafetyCheckEditTravelDialog_ViewBinding(SafetyCheckEditTravelDialog target, View source) {
    this.target = target;

    target.mFromLabel = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_from_label, "field 'mFromLabel'", TextView.class);
    target.mFromDate = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_from_date, "field 'mFromDate'", TextView.class);
    target.mToLabel = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_to_label, "field 'mToLabel'", TextView.class);
    target.mToDate = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_to_date, "field 'mToDate'", TextView.class);
    target.mTerminate = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_terminate, "field 'mTerminate'", CheckBox.class);
    target.mTerminateLabel = Utils.findRequiredView(source, R.id.dialog_safety_check_terminate_label, "field 'mTerminateLabel'");
    target.mNote = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_note, "field 'mNote'", EditText.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_button, "field 'mAction'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.dialog_safety_check_button_cancel, "field 'mCancel'", Button.class);
  }

  @Override
  public void unbind() {
    SafetyCheckEditTravelDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFromLabel = null;
    target.mFromDate = null;
    target.mToLabel = null;
    target.mToDate = null;
    target.mTerminate = null;
    target.mTerminateLabel = null;
    target.mNote = null;
    target.mAction = null;
    target.mCancel = null;
  }
}
