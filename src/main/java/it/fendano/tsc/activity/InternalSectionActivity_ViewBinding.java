/*
 * Connects InternalSectionActivity's RecyclerView field to its layout view by id and type. The
 * one-argument constructor searches the window's decor view, and unbind clears the field and the
 * target.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class InternalSectionActivity_ViewBinding implements Unbinder {
  private InternalSectionActivity target;

  public InternalSectionActivity_ViewBinding(InternalSectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InternalSectionActivity_ViewBinding(InternalSectionActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_internal_section_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InternalSectionActivity target = this.target;
    // A second unbind call throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
