/*
 * Connects a MenuEsploraAdapter.ViewHolder to the name text view found by id in its row.
 * Construction fails if that view is missing or is not a TextView, and unbind nulls the field
 * once.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class MenuEsploraAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuEsploraAdapter.ViewHolder target;

  public MenuEsploraAdapter$ViewHolder_ViewBinding(MenuEsploraAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_menu_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuEsploraAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
