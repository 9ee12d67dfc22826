/*
 * Fills the attachmentName, attachmentDeleteCta and attachmentInfo fields of a
 * TutoringAttachementAdapter.ViewHolder from an attachment row and clears them on unbind. Each
 * lookup requires the view to exist with the stated type, so a layout missing one fails at
 * construction.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TutoringAttachementAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TutoringAttachementAdapter.ViewHolder target;

  public TutoringAttachementAdapter$ViewHolder_ViewBinding(TutoringAttachementAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.attachmentName = Utils.findRequiredViewAsType(source, R.id.list_item_attachment_name, "field 'attachmentName'", TextView.class);
    target.attachmentDeleteCta = Utils.findRequiredViewAsType(source, R.id.list_item_attachment_delete_image, "field 'attachmentDeleteCta'", ImageView.class);
    target.attachmentInfo = Utils.findRequiredViewAsType(source, R.id.list_item_attachment_info, "field 'attachmentInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    TutoringAttachementAdapter.ViewHolder target = this.target;
    // The target is nulled before its fields, so any later unbind call stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentName = null;
    target.attachmentDeleteCta = null;
    target.attachmentInfo = null;
  }
}
