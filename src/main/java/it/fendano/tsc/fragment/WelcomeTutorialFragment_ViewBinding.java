/*
 * Wires WelcomeTutorialFragment's title, description and Continue button fields to views in the
 * inflated layout. Each lookup throws if its view is missing or not of the expected type. unbind
 * nulls all three fields, so the fragment must not use them after unbinding.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WelcomeTutorialFragment_ViewBinding implements Unbinder {
  private WelcomeTutorialFragment target;

  @UiThread
  public WelcomeTutorialFragment_ViewBinding(WelcomeTutorialFragment target, View source) {
    this.target = target;

    target.tvSreenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'tvSreenTitle'", TextView.class);
    target.tvSreenValue = Utils.findRequiredViewAsType(source, R.id.screen_value, "field 'tvSreenValue'", TextView.class);
    target.mContinue = Utils.findRequiredViewAsType(source, R.id.welcome_continue, "field 'mContinue'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeTutorialFragment target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSreenTitle = null;
    target.tvSreenValue = null;
    target.mContinue = null;
  }
}
