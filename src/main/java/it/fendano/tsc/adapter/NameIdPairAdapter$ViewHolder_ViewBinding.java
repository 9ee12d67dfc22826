/*
 * Connects a NameIdPairAdapter.ViewHolder to the text view found by id in its row. Construction
 * fails if that view is missing or is not a TextView, and unbind nulls it once.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class NameIdPairAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NameIdPairAdapter.ViewHolder target;

  public NameIdPairAdapter$ViewHolder_ViewBinding(NameIdPairAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_name_id_pair_text, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    NameIdPairAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
