/*
 * Assigns LockViewHolder's animation, door and lock-button views after the base fields, all
 * through required lookups, and nulls them on unbind before the base does. The lock button is
 * stored in the subclass's own action field, not in the base's action field.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class LockViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private LockViewHolder target;

  public LockViewHolder_ViewBinding(LockViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.anim = Utils.findRequiredViewAsType(source, R.id.element_animation, "field 'anim'", ImageView.class);
    target.door = Utils.findRequiredViewAsType(source, R.id.element_door, "field 'door'", TextView.class);
    target.action = Utils.findRequiredView(source, R.id.element_lock_door, "field 'action'");
  }

  @Override
  public void unbind() {
    LockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Repeating unbind throws.
    this.target = null;

    target.anim = null;
    target.door = null;
    target.action = null;

    super.unbind();
  }
}
