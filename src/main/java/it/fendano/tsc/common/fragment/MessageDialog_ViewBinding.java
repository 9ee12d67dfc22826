/*
 * Binds MessageDialog's eight view fields to their ids in the inflated dialog_overlay_message
 * layout, and unbind nulls the same fields again. MessageDialog.init reads these fields, so every
 * lookup must succeed before it runs.
 */
package it.fendano.tsc.common.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import it.fendano.tsc.common.R;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws when an id is missing or its view is not the
    // named type, and the quoted field name appears in that error. So the layout must hold all
    // three buttons, the icon, title, custom container, message and Lottie view, even those the
    // dialog later hides.
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_message_positive_button, "field 'mPositiveButton'", Button.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.dialog_message_negative_button, "field 'mNegativeButton'", Button.class);
    target.mSecondButton = Utils.findRequiredViewAsType(source, R.id.dialog_message_second_button, "field 'mSecondButton'", Button.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.dialog_message_icon, "field 'mImageView'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.dialog_message_title, "field 'mTitleText'", TextView.class);
    target.mCustomViewContainer = Utils.findRequiredViewAsType(source, R.id.dialog_message_custom_layout, "field 'mCustomViewContainer'", ViewGroup.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.dialog_message_text, "field 'mMessageText'", TextView.class);
    target.mAnimation = Utils.findRequiredViewAsType(source, R.id.dialog_animation_view, "field 'mAnimation'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialog target = this.target;
    // A second unbind on the same binder throws, so each binder must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.mSecondButton = null;
    target.mImageView = null;
    target.mTitleText = null;
    target.mCustomViewContainer = null;
    target.mMessageText = null;
    target.mAnimation = null;
  }
}
