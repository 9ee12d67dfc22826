/*
 * Finds the four views of TeachingStatusActivity by id, searching either the activity's decor view
 * or a given root, and clears them again on unbind. findRequiredViewAsType fails when a view is
 * missing or has another type. unbind works only once: a second call throws IllegalStateException
 * because target is already null.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class TeachingStatusActivity_ViewBinding implements Unbinder {
  private TeachingStatusActivity target;

  @UiThread
  public TeachingStatusActivity_ViewBinding(TeachingStatusActivity target) {
    // Searches the whole window, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachingStatusActivity_ViewBinding(TeachingStatusActivity target, View source) {
    this.target = target;

    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.activity_teaching_status_icon, "field 'mIconImageView'", ImageView.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_teaching_status_indicator, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_teaching_status_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mCurrentCarreerTextView = Utils.findRequiredViewAsType(source, R.id.activity_teaching_status_current_carreer, "field 'mCurrentCarreerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.mCurrentCarreerTextView = null;
  }
}
