/*
 * Connects a MenuEsploraRecentsAdapter.ViewHolder to its name text view and icon image view, found
 * by id in the row view. Construction fails if either view is missing or has the wrong type.
 * unbind nulls both fields and can run only once.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class MenuEsploraRecentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuEsploraRecentsAdapter.ViewHolder target;

  public MenuEsploraRecentsAdapter$ViewHolder_ViewBinding(
      MenuEsploraRecentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_menu_name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_menu_icon, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuEsploraRecentsAdapter.ViewHolder target = this.target;
    // target is cleared first, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.image = null;
  }
}
