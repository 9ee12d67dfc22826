/*
 * Binds and clears the four view fields of a RolesAdapter.ViewHolder. The constructor finds each
 * view by id inside the source row and assigns it to the holder; Utils fails with the quoted field
 * name if a view is missing or has the wrong type. unbind nulls the same four fields again.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class RolesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RolesAdapter.ViewHolder target;

  public RolesAdapter$ViewHolder_ViewBinding(RolesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.list_item_description, "field 'description'", TextView.class);
    target.selectionState = Utils.findRequiredViewAsType(source, R.id.list_item_selector, "field 'selectionState'", RadioButton.class);
    target.mView = Utils.findRequiredView(source, R.id.list_item_container, "field 'mView'");
  }

  @Override
  public void unbind() {
    RolesAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call hits this check and
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.description = null;
    target.selectionState = null;
    target.mView = null;
  }
}
