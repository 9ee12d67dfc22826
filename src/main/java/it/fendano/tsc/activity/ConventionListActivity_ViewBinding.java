/*
 * Binds the seven views the activity needs into its fields by resource id, and clears them again
 * on unbind. Binding fails with an error naming the field when a required view is missing from the
 * layout.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ConventionListActivity_ViewBinding implements Unbinder {
  private ConventionListActivity target;

  @UiThread
  public ConventionListActivity_ViewBinding(ConventionListActivity target) {
    // With no explicit source view, views are looked up in the window's decor view, so the content
    // view must already be set when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConventionListActivity_ViewBinding(ConventionListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.convention_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCategoriesFilter = Utils.findRequiredView(source, R.id.activity_convention_filter_container, "field 'mCategoriesFilter'");
    target.mRecyclerViewFilterList = Utils.findRequiredViewAsType(source, R.id.activity_convention_filter_list, "field 'mRecyclerViewFilterList'", RecyclerView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.activity_convention_viewflipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mShowMap = Utils.findRequiredViewAsType(source, R.id.convention_show_map, "field 'mShowMap'", ImageView.class);
    target.mShowList = Utils.findRequiredViewAsType(source, R.id.convention_show_list, "field 'mShowList'", ImageView.class);
    target.mCategoriesApply = Utils.findRequiredViewAsType(source, R.id.activity_convention_filter_list_apply, "field 'mCategoriesApply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConventionListActivity target = this.target;
    // A second unbind throws instead of doing nothing. The target reference is cleared before the
    // fields, which is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCategoriesFilter = null;
    target.mRecyclerViewFilterList = null;
    target.mViewFlipper = null;
    target.mShowMap = null;
    target.mShowList = null;
    target.mCategoriesApply = null;
  }
}
