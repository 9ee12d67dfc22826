/*
 * ButterKnife view binding for the career offers fragment. The constructor looks up six views in
 * the inflated layout and assigns each to its field on the fragment, checking its type. unbind()
 * releases the fragment and sets every bound field back to null.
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

public class CareerOffersFragment_ViewBinding implements Unbinder {
  private CareerOffersFragment target;

  public CareerOffersFragment_ViewBinding(CareerOffersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type, so the layout
    // must contain all six views.
    target.keywordContainer = Utils.findRequiredViewAsType(source, R.id.career_search_advance_keyword, "field 'keywordContainer'", LinearLayout.class);
    target.keywordList = Utils.findRequiredViewAsType(source, R.id.career_search_advance_keyword_list, "field 'keywordList'", RecyclerView.class);
    target.filtersReset = Utils.findRequiredViewAsType(source, R.id.filters_reset, "field 'filtersReset'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.career_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilters = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'mFilters'", ImageView.class);
    target.offersContainer = Utils.findRequiredViewAsType(source, R.id.offers_container, "field 'offersContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CareerOffersFragment target = this.target;
    // Clearing the target first makes a second unbind() throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keywordContainer = null;
    target.keywordList = null;
    target.filtersReset = null;
    target.mRecyclerView = null;
    target.mFilters = null;
    target.offersContainer = null;
  }
}
