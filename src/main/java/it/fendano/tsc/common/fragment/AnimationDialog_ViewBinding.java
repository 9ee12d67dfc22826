/*
 * Connects AnimationDialog's mAnimationImage field to the view with id dialog_animation_image in
 * the inflated layout, and clears it again on unbind; ButterKnife.bind in AnimationDialog returns
 * this binder.
 */
package it.fendano.tsc.common.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.common.R;
import it.fendano.tsc.common.widget.AnimationProgress;

public class AnimationDialog_ViewBinding implements Unbinder {
  private AnimationDialog target;

  @UiThread
  public AnimationDialog_ViewBinding(AnimationDialog target, View source) {
    this.target = target;

    target.mAnimationImage = Utils.findRequiredViewAsType(source, R.id.dialog_animation_image, "field 'mAnimationImage'", AnimationProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimationDialog target = this.target;
    // A second unbind throws, so AnimationDialog keeps one binder and unbinds it once, in
    // onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationImage = null;
  }
}
