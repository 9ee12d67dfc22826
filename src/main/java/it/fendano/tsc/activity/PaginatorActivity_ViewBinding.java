/*
 * Connects PaginatorActivity's pager, tab strip and footer button fields to the views with their
 * layout ids, and clears those fields again on unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class PaginatorActivity_ViewBinding implements Unbinder {
  private PaginatorActivity target;

  @UiThread
  public PaginatorActivity_ViewBinding(PaginatorActivity target) {
    // Without an explicit root, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaginatorActivity_ViewBinding(PaginatorActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is absent or of another
    // type, so the layout must contain all three ids.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_paginator_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_paginator_indicator, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mFooterButton = Utils.findRequiredViewAsType(source, R.id.activity_paginator_footer_button, "field 'mFooterButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaginatorActivity target = this.target;
    // A second unbind throws, since the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSmartTabLayout = null;
    target.mFooterButton = null;
  }
}
