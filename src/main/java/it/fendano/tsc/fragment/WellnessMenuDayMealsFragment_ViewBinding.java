/*
 * Binds the icon, list and add-button fields of WellnessMenuDayMealsFragment by id, and nulls them
 * on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.fendano.tsc.R;

public class WellnessMenuDayMealsFragment_ViewBinding implements Unbinder {
  private WellnessMenuDayMealsFragment target;

  public WellnessMenuDayMealsFragment_ViewBinding(WellnessMenuDayMealsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that message.
    target.emptyIcon = Utils.findRequiredViewAsType(source, R.id.fragment_menu_day_meals_icon, "field 'emptyIcon'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_menu_day_meals_food_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mAddFood = Utils.findRequiredViewAsType(source, R.id.fragment_menu_day_meals_add, "field 'mAddFood'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    WellnessMenuDayMealsFragment target = this.target;
    // Because target is nulled on the first call, any further unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyIcon = null;
    target.mRecyclerView = null;
    target.mAddFood = null;
  }
}
