/*
 * Binds the RecyclerView field of AlumniSearchResultFragment to its view in the inflated layout
 * and clears that field again on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class AlumniSearchResultFragment_ViewBinding implements Unbinder {
  private AlumniSearchResultFragment target;

  public AlumniSearchResultFragment_ViewBinding(AlumniSearchResultFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.alumni_search_nearby_result_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlumniSearchResultFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
