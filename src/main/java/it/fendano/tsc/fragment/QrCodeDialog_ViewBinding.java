/*
 * Looks up the four views of QrCodeDialog in a given view and writes them into its fields, then
 * clears those fields again on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class QrCodeDialog_ViewBinding implements Unbinder {
  private QrCodeDialog target;

  public QrCodeDialog_ViewBinding(QrCodeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is absent or its view is of
    // another type, so a layout without these ids fails here.
    target.dialogName = Utils.findRequiredViewAsType(source, R.id.dialog_qrcode_name, "field 'dialogName'", TextView.class);
    target.dialogMatriculation = Utils.findRequiredViewAsType(source, R.id.dialog_qrcode_matriculation, "field 'dialogMatriculation'", TextView.class);
    target.dialogCourse = Utils.findRequiredViewAsType(source, R.id.dialog_qrcode_course, "field 'dialogCourse'", TextView.class);
    target.dialogImage = Utils.findRequiredViewAsType(source, R.id.dialog_qrcode_image, "field 'dialogImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    QrCodeDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogName = null;
    target.dialogMatriculation = null;
    target.dialogCourse = null;
    target.dialogImage = null;
  }
}
