/*
 * Attaches the confirm button and code container of TeachingPresenceTeacherDialog to its fields,
 * and clears them on unbind. Both lookups are required and typed, so a missing or mistyped view
 * makes the constructor throw. A second unbind throws.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TeachingPresenceTeacherDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, which marks the binding as used.
   */
  private TeachingPresenceTeacherDialog target;

  public TeachingPresenceTeacherDialog_ViewBinding(TeachingPresenceTeacherDialog target,
      View source) {
    this.target = target;

    target.sendRequestButton = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'sendRequestButton'", AppCompatButton.class);
    target.mCodeContainer = Utils.findRequiredViewAsType(source, R.id.dialog_code_container, "field 'mCodeContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPresenceTeacherDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, init must not run against the old view, since mCodeContainer is null.
    target.sendRequestButton = null;
    target.mCodeContainer = null;
  }
}
