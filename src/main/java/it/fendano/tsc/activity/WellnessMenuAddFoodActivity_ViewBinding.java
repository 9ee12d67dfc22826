package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

/**
 * Assigns the food picker's search field, list and save button, and clears them on unbind.
 */
public class WellnessMenuAddFoodActivity_ViewBinding implements Unbinder {
  private WellnessMenuAddFoodActivity target;

  @UiThread
  public WellnessMenuAddFoodActivity_ViewBinding(WellnessMenuAddFoodActivity target) {
    // Looks the views up in the window's decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WellnessMenuAddFoodActivity_ViewBinding(WellnessMenuAddFoodActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another view type.
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_add_food_search, "field 'mSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_add_food_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_add_food_save, "field 'mSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WellnessMenuAddFoodActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mRecyclerView = null;
    target.mSave = null;
  }
}
