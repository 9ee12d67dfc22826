/*
 * Looks up the certificate row's name text and icon by id, stores them in an
 * ExamCertificateAdapter.ViewHolder, and unbind sets them back to null. mView is not bound here
 * and stays the root set in the holder constructor.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ExamCertificateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamCertificateAdapter.ViewHolder target;

  public ExamCertificateAdapter$ViewHolder_ViewBinding(ExamCertificateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.examCertificateName = Utils.findRequiredViewAsType(source, R.id.list_item_exam_certificate_name, "field 'examCertificateName'", TextView.class);
    target.examCertificateIcon = Utils.findRequiredViewAsType(source, R.id.list_item_exam_certificate_icon, "field 'examCertificateIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExamCertificateAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examCertificateName = null;
    target.examCertificateIcon = null;
  }
}
