/*
 * Binds EmptyViewHolder's text field through a required lookup of element_title, the same view the
 * base binding stores in its optional title field. unbind clears text before the base clears its
 * own fields, so both references to that view end up null.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class EmptyViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private EmptyViewHolder target;

  public EmptyViewHolder_ViewBinding(EmptyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.element_title, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    super.unbind();
  }
}
