/*
 * Connects the nine view fields of SafetyCheckInfoMetaFragment to views in its inflated layout by
 * id and clears them on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type fails at bind time with an exception that names the field. The three containers are bound
 * as plain View, since the fragment only changes their visibility.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckInfoMetaFragment_ViewBinding implements Unbinder {
  private SafetyCheckInfoMetaFragment target;

  public SafetyCheckInfoMetaFragment_ViewBinding(SafetyCheckInfoMetaFragment target, View source) {
    this.target = target;

    target.mNation = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_nation, "field 'mNation'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_place, "field 'mPlace'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_address, "field 'mAddress'", TextView.class);
    target.mPhoneContainer = Utils.findRequiredView(source, R.id.safetycheck_phone_container, "field 'mPhoneContainer'");
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_phone, "field 'mPhone'", TextView.class);
    target.mMobileContainer = Utils.findRequiredView(source, R.id.safetycheck_cell_container, "field 'mMobileContainer'");
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_mobile, "field 'mMobile'", TextView.class);
    target.mSatContainer = Utils.findRequiredView(source, R.id.safetycheck_sat_container, "field 'mSatContainer'");
    target.mSat = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_sat, "field 'mSat'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckInfoMetaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.mNation = null;
    target.mPlace = null;
    target.mAddress = null;
    target.mPhoneContainer = null;
    target.mPhone = null;
    target.mMobileContainer = null;
    target.mMobile = null;
    target.mSatContainer = null;
    target.mSat = null;
  }
}
