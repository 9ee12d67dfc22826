/*
 * Fills the fragment's web view, position and title text views and MapView from the inflated
 * layout, and nulls them on unbind. Each lookup uses findRequiredViewAsType, which throws when the
 * id is absent or the view has another type, and names the field in its message. The binding keeps
 * its target until unbind clears it, so unbind works once; calling it again throws
 * IllegalStateException.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import it.fendano.tsc.R;

public class ConventionDetailFragment_ViewBinding implements Unbinder {
  private ConventionDetailFragment target;

  public ConventionDetailFragment_ViewBinding(ConventionDetailFragment target, View source) {
    this.target = target;

    target.conventionDetailContentWebView = Utils.findRequiredViewAsType(source, R.id.fragment_convention_detail_content, "field 'conventionDetailContentWebView'", WebView.class);
    target.conventionDetailPositionText = Utils.findRequiredViewAsType(source, R.id.fragment_convention_detail_position, "field 'conventionDetailPositionText'", TextView.class);
    target.conventionDetailTitleText = Utils.findRequiredViewAsType(source, R.id.fragment_convention_detail_title, "field 'conventionDetailTitleText'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.fragment_convention_detail_map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    ConventionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conventionDetailContentWebView = null;
    target.conventionDetailPositionText = null;
    target.conventionDetailTitleText = null;
    target.mMapView = null;
  }
}
