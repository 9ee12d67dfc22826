/*
 * Finds CareerFavouritesFragment's two container views by id under the root and assigns them as
 * plain View fields with no type check. unbind clears them and rejects a second call with
 * IllegalStateException.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerFavouritesFragment_ViewBinding implements Unbinder {
  private CareerFavouritesFragment target;

  public CareerFavouritesFragment_ViewBinding(CareerFavouritesFragment target, View source) {
    this.target = target;

    target.mOffersView = Utils.findRequiredView(source, R.id.career_offer_favourites, "field 'mOffersView'");
    target.mEventsView = Utils.findRequiredView(source, R.id.career_event_favourites, "field 'mEventsView'");
  }

  @Override
  public void unbind() {
    CareerFavouritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOffersView = null;
    target.mEventsView = null;
  }
}
