/*
 * Connects each TaxesAdapter.ViewHolder field to its view in a taxes row and releases them again.
 * The constructor fills amount, date and description by id, and unbind clears them and can run
 * only once.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TaxesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaxesAdapter.ViewHolder target;

  public TaxesAdapter$ViewHolder_ViewBinding(TaxesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.list_item_taxes_amount, "field 'amount'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.list_item_taxes_date, "field 'date'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.list_item_taxes_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here, because the field is cleared
    // before the views are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.date = null;
    target.description = null;
  }
}
