/*
 * Binds the menu activity's tab strip, pager, three header texts and two progress rings to its
 * fields, and clears them on unbind. All seven lookups are required, so a layout missing any of
 * these ids fails when binding rather than later.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class WellnessMenuActivity_ViewBinding implements Unbinder {
  private WellnessMenuActivity target;

  @UiThread
  public WellnessMenuActivity_ViewBinding(WellnessMenuActivity target) {
    // The decor view is the root of the whole window, so the search covers everything set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WellnessMenuActivity_ViewBinding(WellnessMenuActivity target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists and that the view is of the stated class. The
    // quoted field name is used in the error message.
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_indicator, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_pager, "field 'mViewPager'", ViewPager.class);
    target.headerTotal = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_total, "field 'headerTotal'", TextView.class);
    target.headerPartial = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_partial, "field 'headerPartial'", TextView.class);
    target.headerPercentagePartial = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_percentage_partial, "field 'headerPercentagePartial'", TextView.class);
    target.headerTotalProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_total_progress, "field 'headerTotalProgressbar'", CircularProgressBar.class);
    target.headerPercentageProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_wellness_menu_day_percentage_progress, "field 'headerPercentageProgressbar'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    WellnessMenuActivity target = this.target;
    // Guards against a second unbind, since the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views once unbind has run.
    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.headerTotal = null;
    target.headerPartial = null;
    target.headerPercentagePartial = null;
    target.headerTotalProgressbar = null;
    target.headerPercentageProgressbar = null;
  }
}
