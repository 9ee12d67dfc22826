/*
 * Connects CareerMessageDialog's five view fields to the views under the dialog layout's root,
 * checked against their declared types, and clears them again on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

/**
 * Every id must exist in dialog_fendano_message with the given type, or binding throws.
 */
public class CareerMessageDialog_ViewBinding implements Unbinder {
  private CareerMessageDialog target;

  public CareerMessageDialog_ViewBinding(CareerMessageDialog target, View source) {
    this.target = target;

    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.dialog_close_button, "field 'closeDialog'", ImageView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'messageText'", EditText.class);
    target.loadCV = Utils.findRequiredViewAsType(source, R.id.dialog_pdf_attach, "field 'loadCV'", ImageView.class);
    target.titleCVView = Utils.findRequiredViewAsType(source, R.id.dialog_pdf_name, "field 'titleCVView'", TextView.class);
    target.sendRequestButton = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'sendRequestButton'", Button.class);
  }

  @Override
  public void unbind() {
    CareerMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above with
    // IllegalStateException instead of touching the dialog.
    this.target = null;

    target.closeDialog = null;
    target.messageText = null;
    target.loadCV = null;
    target.titleCVView = null;
    target.sendRequestButton = null;
  }
}
