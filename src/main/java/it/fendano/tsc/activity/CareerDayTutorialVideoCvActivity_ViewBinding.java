/*
 * Looks up the pager and page indicator of CareerDayTutorialVideoCvActivity by id and writes them
 * into its fields, failing if either is missing or of the wrong class. unbind nulls both fields
 * and the stored target, and a second call throws IllegalStateException.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import it.fendano.tsc.R;

public class CareerDayTutorialVideoCvActivity_ViewBinding implements Unbinder {
  private CareerDayTutorialVideoCvActivity target;

  public CareerDayTutorialVideoCvActivity_ViewBinding(CareerDayTutorialVideoCvActivity target) {
    // With no source view given, the window's decor view is used as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  public CareerDayTutorialVideoCvActivity_ViewBinding(CareerDayTutorialVideoCvActivity target,
      View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    CareerDayTutorialVideoCvActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
  }
}
