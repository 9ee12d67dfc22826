/*
 * Connects the activity's annotated fields to the views in its layout and releases them again. The
 * one-argument constructor looks the views up under the window's decor view. Each lookup uses a
 * required-view helper that takes the field name as its description. unbind sets every field back
 * to null.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerEventDetailActivity_ViewBinding implements Unbinder {
  private CareerEventDetailActivity target;

  public CareerEventDetailActivity_ViewBinding(CareerEventDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CareerEventDetailActivity_ViewBinding(CareerEventDetailActivity target, View source) {
    this.target = target;

    target.eventImage = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'eventImage'", ImageView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'timeView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'nameView'", TextView.class);
    target.ownerView = Utils.findRequiredViewAsType(source, R.id.detail_owner, "field 'ownerView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.detail_desc, "field 'descriptionView'", WebView.class);
    // Kept as a plain View, so this lookup needs no type argument.
    target.isPublic = Utils.findRequiredView(source, R.id.is_public, "field 'isPublic'");
    target.manageFavouriteButton = Utils.findRequiredViewAsType(source, R.id.career_fav_button, "field 'manageFavouriteButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    CareerEventDetailActivity target = this.target;
    // A second unbind call throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventImage = null;
    target.timeView = null;
    target.nameView = null;
    target.ownerView = null;
    target.descriptionView = null;
    target.isPublic = null;
    target.manageFavouriteButton = null;
  }
}
