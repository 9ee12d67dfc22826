/*
 * Connects WellnessFitCardsFragment's instruction texts, its two card containers, the scan button
 * and the instructions action to views in the inflated layout. Each lookup throws when its view is
 * absent, and the typed lookups also throw when the view has another type. unbind nulls all six
 * fields, so init and refreshFit must not run after it.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitCardsFragment_ViewBinding implements Unbinder {
  private WellnessFitCardsFragment target;

  @UiThread
  public WellnessFitCardsFragment_ViewBinding(WellnessFitCardsFragment target, View source) {
    this.target = target;

    target.instructionsTitle = Utils.findRequiredViewAsType(source, R.id.cards_instructions_title, "field 'instructionsTitle'", TextView.class);
    target.instructionsDescription = Utils.findRequiredViewAsType(source, R.id.cards_instructions_description, "field 'instructionsDescription'", TextView.class);
    target.firstCard = Utils.findRequiredViewAsType(source, R.id.first_card, "field 'firstCard'", CardView.class);
    target.secondCard = Utils.findRequiredViewAsType(source, R.id.second_card, "field 'secondCard'", CardView.class);
    target.mScanFAB = Utils.findRequiredViewAsType(source, R.id.fragment_wellness_fit_scan_fab, "field 'mScanFAB'", ImageView.class);
    // Bound as a plain View, so a view of any type with this id is accepted.
    target.showInstructions = Utils.findRequiredView(source, R.id.cards_instructions_action, "field 'showInstructions'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WellnessFitCardsFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsTitle = null;
    target.instructionsDescription = null;
    target.firstCard = null;
    target.secondCard = null;
    target.mScanFAB = null;
    target.showInstructions = null;
  }
}
