/*
 * Assigns NewPaginatorActivity's pager, tab strip and footer button from a layout, and nulls them
 * on unbind. The one-argument constructor searches the window's decor view and the other one
 * searches a given root.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class NewPaginatorActivity_ViewBinding implements Unbinder {
  private NewPaginatorActivity target;

  public NewPaginatorActivity_ViewBinding(NewPaginatorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewPaginatorActivity_ViewBinding(NewPaginatorActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_paginator_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_paginator_indicator, "field 'mSmartTabLayout'", SmartTabLayout.class);
    // Every lookup is required, so a layout lacking any of the three ids makes binding throw.
    target.mFooterButton = Utils.findRequiredViewAsType(source, R.id.activity_paginator_footer_button, "field 'mFooterButton'", Button.class);
  }

  @Override
  public void unbind() {
    NewPaginatorActivity target = this.target;
    // A repeat unbind throws because the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSmartTabLayout = null;
    target.mFooterButton = null;
  }
}
