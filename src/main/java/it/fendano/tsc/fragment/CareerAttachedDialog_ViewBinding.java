/*
 * Binds CareerAttachedDialog's view fields to views in its inflated layout by id and clears them
 * again on unbind. The constructor needs a view tree containing all six ids, and unbind may be
 * called only once per binding.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerAttachedDialog_ViewBinding implements Unbinder {
  private CareerAttachedDialog target;

  @UiThread
  public CareerAttachedDialog_ViewBinding(CareerAttachedDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails right here instead
    // of leaving a null field for later.
    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.dialog_close_button, "field 'closeDialog'", ImageView.class);
    target.loadCV = Utils.findRequiredViewAsType(source, R.id.dialog_pdf_attach, "field 'loadCV'", ImageView.class);
    target.titleCVView = Utils.findRequiredViewAsType(source, R.id.dialog_pdf_name, "field 'titleCVView'", TextView.class);
    target.loadLetter = Utils.findRequiredViewAsType(source, R.id.dialog_letter_attach, "field 'loadLetter'", ImageView.class);
    target.titleLetterView = Utils.findRequiredViewAsType(source, R.id.dialog_letter_name, "field 'titleLetterView'", TextView.class);
    target.sendRequestButton = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'sendRequestButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerAttachedDialog target = this.target;
    // Because target is cleared just below, a second unbind throws instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the old view tree.
    target.closeDialog = null;
    target.loadCV = null;
    target.titleCVView = null;
    target.loadLetter = null;
    target.titleLetterView = null;
    target.sendRequestButton = null;
  }
}
