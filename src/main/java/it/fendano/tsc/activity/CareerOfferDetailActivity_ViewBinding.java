/*
 * Binds the detail screen's twelve annotated fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's whole decor view, and the
 * two-argument form accepts any root view. Binding must happen after the layout is set, because
 * each lookup requires the view to exist with the expected type.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerOfferDetailActivity_ViewBinding implements Unbinder {
  private CareerOfferDetailActivity target;

  public CareerOfferDetailActivity_ViewBinding(CareerOfferDetailActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  public CareerOfferDetailActivity_ViewBinding(CareerOfferDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, instead of leaving the field null.
    target.logoView = Utils.findRequiredViewAsType(source, R.id.detail_logo, "field 'logoView'", ImageView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'timeView'", TextView.class);
    target.timeViewNew = Utils.findRequiredViewAsType(source, R.id.detail_time_new, "field 'timeViewNew'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'nameView'", TextView.class);
    target.ownerView = Utils.findRequiredViewAsType(source, R.id.detail_owner, "field 'ownerView'", TextView.class);
    target.offerPlace = Utils.findRequiredViewAsType(source, R.id.detail_offer_place, "field 'offerPlace'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.detail_type, "field 'typeView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.detail_desc, "field 'descriptionView'", TextView.class);
    target.isPublic = Utils.findRequiredView(source, R.id.is_public, "field 'isPublic'");
    target.manageFavouriteButton = Utils.findRequiredViewAsType(source, R.id.career_fav_button, "field 'manageFavouriteButton'", ImageView.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.career_register, "field 'registerButton'", Button.class);
    target.badgeApplied = Utils.findRequiredViewAsType(source, R.id.badge_applied, "field 'badgeApplied'", TextView.class);
  }

  @Override
  public void unbind() {
    CareerOfferDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.logoView = null;
    target.timeView = null;
    target.timeViewNew = null;
    target.nameView = null;
    target.ownerView = null;
    target.offerPlace = null;
    target.typeView = null;
    target.descriptionView = null;
    target.isPublic = null;
    target.manageFavouriteButton = null;
    target.registerButton = null;
    target.badgeApplied = null;
  }
}
