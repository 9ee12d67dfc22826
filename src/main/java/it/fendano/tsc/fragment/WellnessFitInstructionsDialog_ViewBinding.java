/*
 * Binds the container and close button fields of WellnessFitInstructionsDialog by id, and nulls
 * them on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitInstructionsDialog_ViewBinding implements Unbinder {
  private WellnessFitInstructionsDialog target;

  public WellnessFitInstructionsDialog_ViewBinding(WellnessFitInstructionsDialog target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view type does not match, naming the field in
    // the message.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.dialog_instructions_container, "field 'viewContainer'", LinearLayout.class);
    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'closeDialog'", Button.class);
  }

  @Override
  public void unbind() {
    WellnessFitInstructionsDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewContainer = null;
    target.closeDialog = null;
  }
}
