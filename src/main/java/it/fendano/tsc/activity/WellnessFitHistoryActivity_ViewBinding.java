/*
 * Connects the history activity's tab strip and view pager fields to their views in the layout,
 * and clears them again on unbind. The one-argument constructor searches the activity's whole
 * window.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class WellnessFitHistoryActivity_ViewBinding implements Unbinder {
  private WellnessFitHistoryActivity target;

  @UiThread
  public WellnessFitHistoryActivity_ViewBinding(WellnessFitHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WellnessFitHistoryActivity_ViewBinding(WellnessFitHistoryActivity target, View source) {
    this.target = target;

    // The required lookup throws if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_wellness_fit_history_indicator, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_wellness_fit_history_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WellnessFitHistoryActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartTabLayout = null;
    target.mViewPager = null;
  }
}
