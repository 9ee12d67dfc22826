/*
 * Copies the fragment's header image, recycler view and empty-state text view out of the inflated
 * layout into its fields, and clears them again on unbind. findRequiredViewAsType throws when an
 * id is missing or the view has another type. The binding holds its target until unbind, so unbind
 * works once; a second call throws IllegalStateException.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ClassRoomFragment_ViewBinding implements Unbinder {
  private ClassRoomFragment target;

  public ClassRoomFragment_ViewBinding(ClassRoomFragment target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.classroom_img, "field 'mImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.classrom_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
