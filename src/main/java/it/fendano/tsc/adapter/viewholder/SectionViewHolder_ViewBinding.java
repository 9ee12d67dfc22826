/*
 * Binds the icon and info views of a SectionViewHolder to the row view after the superclass has
 * bound its own views, and clears them again on unbind.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SectionViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private SectionViewHolder target;

  public SectionViewHolder_ViewBinding(SectionViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.element_icon, "field 'icon'", ImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.element_info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null here makes any second unbind call throw at the check above.
    this.target = null;

    target.icon = null;
    target.info = null;

    super.unbind();
  }
}
