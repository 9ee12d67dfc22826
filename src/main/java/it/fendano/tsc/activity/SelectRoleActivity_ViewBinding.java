/*
 * Binds SelectRoleActivity's role list and confirm button from its layout onto the activity's
 * fields, and clears those fields again on unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SelectRoleActivity_ViewBinding implements Unbinder {
  private SelectRoleActivity target;

  public SelectRoleActivity_ViewBinding(SelectRoleActivity target) {
    // When no root view is given, lookups start from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRoleActivity_ViewBinding(SelectRoleActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_select_career_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.activity_select_career_button, "field 'mConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    SelectRoleActivity target = this.target;
    // unbind works only once: target is set to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mConfirm = null;
  }
}
