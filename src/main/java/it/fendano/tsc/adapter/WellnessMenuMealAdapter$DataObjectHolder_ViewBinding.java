/*
 * Attaches the six view fields of a meal card holder to children of the card by resource id, and
 * sets them back to null on unbind. Each lookup throws with the field's name when its id is
 * missing.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessMenuMealAdapter$DataObjectHolder_ViewBinding implements Unbinder {
  private WellnessMenuMealAdapter.DataObjectHolder target;

  public WellnessMenuMealAdapter$DataObjectHolder_ViewBinding(
      WellnessMenuMealAdapter.DataObjectHolder target, View source) {
    this.target = target;

    target.detail = Utils.findRequiredView(source, R.id.meal_detail, "field 'detail'");
    // total takes the view with id meal_name; the holder writes the kcal text into it.
    target.total = Utils.findRequiredViewAsType(source, R.id.meal_name, "field 'total'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.meal_description, "field 'description'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.meal_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_section_title_text, "field 'title'", TextView.class);
    // addContainer must be a TextView, matching the holder field's type. A different widget under
    // that id makes this lookup fail.
    target.addContainer = Utils.findRequiredViewAsType(source, R.id.item_section_title_action, "field 'addContainer'", TextView.class);
  }

  @Override
  public void unbind() {
    WellnessMenuMealAdapter.DataObjectHolder target = this.target;
    // target is set to null on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail = null;
    target.total = null;
    target.description = null;
    target.image = null;
    target.title = null;
    target.addContainer = null;
  }
}
