/*
 * Attaches the food row holder's five view fields to children of the row view by resource id, and
 * detaches them later. The constructor does every lookup at once, and unbind() reverses it a
 * single time.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessMenuFoodAdapter$DataObjectHolder_ViewBinding implements Unbinder {
  private WellnessMenuFoodAdapter.DataObjectHolder target;

  public WellnessMenuFoodAdapter$DataObjectHolder_ViewBinding(
      WellnessMenuFoodAdapter.DataObjectHolder target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field when the id is missing from the row. The typed
    // variant also checks the view's class.
    target.container = Utils.findRequiredView(source, R.id.food_container, "field 'container'");
    target.name = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'name'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.food_total, "field 'total'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.food_checkbox, "field 'checkBox'", CheckBox.class);
    target.dummyView = Utils.findRequiredView(source, R.id.dummyView, "field 'dummyView'");
  }

  @Override
  public void unbind() {
    WellnessMenuFoodAdapter.DataObjectHolder target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views.
    target.container = null;
    target.name = null;
    target.total = null;
    target.checkBox = null;
    target.dummyView = null;
  }
}
