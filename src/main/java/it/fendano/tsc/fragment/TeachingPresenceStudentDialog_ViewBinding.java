/*
 * Attaches the close button, code field and confirm button of TeachingPresenceStudentDialog to its
 * fields, and clears them on unbind. Each lookup is required and typed, so a missing or mistyped
 * view makes the constructor throw. A second unbind throws.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TeachingPresenceStudentDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, marking the binding as used.
   */
  private TeachingPresenceStudentDialog target;

  public TeachingPresenceStudentDialog_ViewBinding(TeachingPresenceStudentDialog target,
      View source) {
    this.target = target;

    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.dialog_close_button, "field 'closeDialog'", AppCompatImageView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.presence_lesson_code, "field 'mCode'", AppCompatEditText.class);
    target.sendRequestButton = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'sendRequestButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPresenceStudentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's listeners must not be wired again without a new binding.
    target.closeDialog = null;
    target.mCode = null;
    target.sendRequestButton = null;
  }
}
