/*
 * Connects the name, address, icon and layout fields of a lost-and-found row holder to views in
 * its layout by id, casting each to the declared type, and releases them on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class LostFoundAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LostFoundAdapter.ViewHolder target;

  public LostFoundAdapter$ViewHolder_ViewBinding(LostFoundAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.list_item_lost_and_found_name, "field 'nameText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.list_item_lost_and_found_address, "field 'addressText'", TextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.list_item_lost_and_found_icon, "field 'itemIcon'", ImageView.class);
    // A view of another type or a missing id throws with the field name in the message.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.list_item_lost_and_found_layout, "field 'itemLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LostFoundAdapter.ViewHolder target = this.target;
    // Calling unbind again throws, because the target is set to null before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.addressText = null;
    target.itemIcon = null;
    target.itemLayout = null;
  }
}
