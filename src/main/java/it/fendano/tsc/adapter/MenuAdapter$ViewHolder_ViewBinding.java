/*
 * Connects a MenuAdapter.ViewHolder to its name text view and icon image view, found by id in the
 * row view. Construction fails if either view is missing or has another type. unbind nulls both
 * fields and can run only once.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_internal_menu_text, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.list_item_internal_menu_icon, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.image = null;
  }
}
