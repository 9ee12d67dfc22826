/*
 * Binds PrivacyDialogFragment's accept and refuse buttons from its layout and clears them on
 * unbind; a missing id or a view that is not a Button makes binding throw.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class PrivacyDialogFragment_ViewBinding implements Unbinder {
  private PrivacyDialogFragment target;

  public PrivacyDialogFragment_ViewBinding(PrivacyDialogFragment target, View source) {
    this.target = target;

    target.mAcceptPrivacyButton = Utils.findRequiredViewAsType(source, R.id.accept_privacy_button, "field 'mAcceptPrivacyButton'", Button.class);
    target.mRefusePrivacyButton = Utils.findRequiredViewAsType(source, R.id.refuse_privacy_button, "field 'mRefusePrivacyButton'", Button.class);
  }

  @Override
  public void unbind() {
    PrivacyDialogFragment target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcceptPrivacyButton = null;
    target.mRefusePrivacyButton = null;
  }
}
