/*
 * Wires the five view fields of a form list row holder to views found by id in the row, and clears
 * them again on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class FormListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FormListAdapter.ViewHolder target;

  public FormListAdapter$ViewHolder_ViewBinding(FormListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is absent from the source
    // view, so the row layout must contain all five ids.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.delete = Utils.findRequiredView(source, R.id.delete_item, "field 'delete'");
    target.add = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_add, "field 'add'", TextView.class);
    target.itemContainer = Utils.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
  }

  @Override
  public void unbind() {
    FormListAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.value = null;
    target.delete = null;
    target.add = null;
    target.itemContainer = null;
  }
}
