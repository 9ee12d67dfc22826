/*
 * Binds AnimationScaleDialog's image, title and text fields to their views in the inflated
 * dialog_scale_animation layout, and nulls them again on unbind.
 */
package it.fendano.tsc.common.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.common.R;

public class AnimationScaleDialog_ViewBinding implements Unbinder {
  private AnimationScaleDialog target;

  @UiThread
  public AnimationScaleDialog_ViewBinding(AnimationScaleDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, makes ButterKnife throw
    // with the field named in the message, so the layout must hold all three ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dialog_scale_animation_image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_scale_animation_title, "field 'titleView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_scale_animation_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimationScaleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.textView = null;
  }
}
