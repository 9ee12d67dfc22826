/*
 * Binds the seven annotated view fields of TaxesDetailActivity to their views by id, and clears
 * them again on unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;

import it.fendano.tsc.R;

public class TaxesDetailActivity_ViewBinding implements Unbinder {
  private TaxesDetailActivity target;

  /**
   * With no root view given, lookups run against the activity window's decor view.
   */
  public TaxesDetailActivity_ViewBinding(TaxesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaxesDetailActivity_ViewBinding(TaxesDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change breaks binding at once rather than leaving a null field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_taxed_detail_list, "field 'mListView'", LinearListView.class);
    target.mMavDescription = Utils.findRequiredViewAsType(source, R.id.activity_taxes_detail_mav_description, "field 'mMavDescription'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.activity_taxes_detail_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mMavCode = Utils.findRequiredViewAsType(source, R.id.activity_taxes_detail_mav_code, "field 'mMavCode'", TextView.class);
    target.mEmissionDate = Utils.findRequiredViewAsType(source, R.id.activity_taxes_detail_emission_date, "field 'mEmissionDate'", TextView.class);
    target.mExpireDateLabel = Utils.findRequiredViewAsType(source, R.id.activity_taxes_detail_expire_date_label, "field 'mExpireDateLabel'", TextView.class);
    target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.activity_taxes_detail_expire_date, "field 'mExpireDate'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxesDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the activity from keeping references to its old views.
    target.mListView = null;
    target.mMavDescription = null;
    target.mTotalAmount = null;
    target.mMavCode = null;
    target.mEmissionDate = null;
    target.mExpireDateLabel = null;
    target.mExpireDate = null;
  }
}
