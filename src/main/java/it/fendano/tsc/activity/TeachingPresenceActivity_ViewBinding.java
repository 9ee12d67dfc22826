/*
 * Binds the seven annotated views of TeachingPresenceActivity by id, and clears them again on
 * unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class TeachingPresenceActivity_ViewBinding implements Unbinder {
  private TeachingPresenceActivity target;

  /**
   * With no root view given, lookups run against the activity window's decor view.
   */
  public TeachingPresenceActivity_ViewBinding(TeachingPresenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeachingPresenceActivity_ViewBinding(TeachingPresenceActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is not in the layout, and typed lookups also throw on a wrong
    // view class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_teaching_presence_paginator_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.activity_teaching_presence_paginator_indicator, "field 'mViewPagerIndicator'", SmartTabLayout.class);
    // The content and empty views use findRequiredView, which does no type cast, because those
    // fields are plain Views.
    target.mContentView = Utils.findRequiredView(source, R.id.activity_teaching_presence_content, "field 'mContentView'");
    target.mImageEmptyView = Utils.findRequiredViewAsType(source, R.id.activity_presenze_image, "field 'mImageEmptyView'", ImageView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.activity_teaching_presence_empty, "field 'mEmptyView'");
    target.mBodyContainer = Utils.findRequiredViewAsType(source, R.id.activity_teaching_presence_body_container, "field 'mBodyContainer'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_teaching_presence_history, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeachingPresenceActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the activity from keeping references to its old views after
    // unbind.
    target.mViewPager = null;
    target.mViewPagerIndicator = null;
    target.mContentView = null;
    target.mImageEmptyView = null;
    target.mEmptyView = null;
    target.mBodyContainer = null;
    target.mRecyclerView = null;
  }
}
