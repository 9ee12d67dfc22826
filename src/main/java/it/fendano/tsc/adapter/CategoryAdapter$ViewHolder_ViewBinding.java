/*
 * Binds the title field of CategoryAdapter.ViewHolder to the row's category_title view, which must
 * exist and be a CheckableTextView or the lookup throws.
 */
package it.fendano.tsc.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;
import it.fendano.tsc.common.widget.CheckableTextView;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.ViewHolder target;

  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'title'", CheckableTextView.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    // Unbinding clears the holder's reference, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
