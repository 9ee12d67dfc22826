/*
 * Binds the companies list fragment's recycler view and search field by id and clears them on
 * unbind; each binding may be unbound only once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayCompaniesListFragment_ViewBinding implements Unbinder {
  private CareerDayCompaniesListFragment target;

  @UiThread
  public CareerDayCompaniesListFragment_ViewBinding(CareerDayCompaniesListFragment target,
      View source) {
    this.target = target;

    // Required lookups fail immediately if an id is missing from the layout or its view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.companies_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchCompany = Utils.findRequiredViewAsType(source, R.id.company_search_query, "field 'mSearchCompany'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerDayCompaniesListFragment target = this.target;
    // Once target has been cleared, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSearchCompany = null;
  }
}
