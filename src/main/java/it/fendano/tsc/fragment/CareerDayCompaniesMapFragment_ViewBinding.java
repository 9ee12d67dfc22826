/*
 * Binds the map fragment's WebView, company slider and container view by id, and releases them on
 * unbind, which may run only once per binding.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import it.fendano.tsc.R;

public class CareerDayCompaniesMapFragment_ViewBinding implements Unbinder {
  private CareerDayCompaniesMapFragment target;

  @UiThread
  public CareerDayCompaniesMapFragment_ViewBinding(CareerDayCompaniesMapFragment target,
      View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    // The slider is looked up as a DiscreteScrollView, so a view of another type fails here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.companies_list, "field 'mRecyclerView'", DiscreteScrollView.class);
    // The container is looked up as a plain View with no type cast, but it is still required to
    // exist.
    target.mCompaniesContainer = Utils.findRequiredView(source, R.id.companies_container, "field 'mCompaniesContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CareerDayCompaniesMapFragment target = this.target;
    // Once target has been cleared, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mRecyclerView = null;
    target.mCompaniesContainer = null;
  }
}
