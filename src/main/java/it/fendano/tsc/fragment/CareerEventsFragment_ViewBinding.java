/*
 * Connects CareerEventsFragment's five view fields to the views with matching ids under the
 * inflated root, checked against their declared types. The constructor assigns every field. unbind
 * clears its own target first and then the fields, so a second unbind throws
 * IllegalStateException. After unbind the fragment's view fields are null, which is why the
 * fragment removes its scroll listener from mRecyclerView before unbinding.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerEventsFragment_ViewBinding implements Unbinder {
  private CareerEventsFragment target;

  public CareerEventsFragment_ViewBinding(CareerEventsFragment target, View source) {
    this.target = target;

    target.keywordContainer = Utils.findRequiredViewAsType(source, R.id.career_search_advance_keyword, "field 'keywordContainer'", LinearLayout.class);
    target.keywordList = Utils.findRequiredViewAsType(source, R.id.career_search_advance_keyword_list, "field 'keywordList'", RecyclerView.class);
    target.filtersReset = Utils.findRequiredViewAsType(source, R.id.filters_reset, "field 'filtersReset'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.career_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilters = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'mFilters'", ImageView.class);
  }

  @Override
  public void unbind() {
    CareerEventsFragment target = this.target;
    // The target is set to null before the fields, so a repeated call fails here instead of
    // touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keywordContainer = null;
    target.keywordList = null;
    target.filtersReset = null;
    target.mRecyclerView = null;
    target.mFilters = null;
  }
}
