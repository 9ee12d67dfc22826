/*
 * Finds the ten views SafetyCheckContactCountryFragment uses in a given view, stores them in its
 * fields, and sets those fields back to null on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckContactCountryFragment_ViewBinding implements Unbinder {
  private SafetyCheckContactCountryFragment target;

  public SafetyCheckContactCountryFragment_ViewBinding(SafetyCheckContactCountryFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so every listed id must exist in the inflated layout.
    target.mReference = Utils.findRequiredViewAsType(source, R.id.safetycheck_infocountry_reference, "field 'mReference'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.safetycheck_infocountry_address, "field 'mAddress'", TextView.class);
    // The four row containers are fetched with findRequiredView as plain Views, since the fragment
    // only changes their visibility. A missing id still throws.
    target.mPhoneContainer = Utils.findRequiredView(source, R.id.safetycheck_phone_container, "field 'mPhoneContainer'");
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.safetycheck_infocountry_phone, "field 'mPhone'", TextView.class);
    target.mMobileContainer = Utils.findRequiredView(source, R.id.safetycheck_cell_container, "field 'mMobileContainer'");
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.safetycheck_infocountry_mobile, "field 'mMobile'", TextView.class);
    target.mWebContainer = Utils.findRequiredView(source, R.id.safetycheck_web_container, "field 'mWebContainer'");
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.safetycheck_infocountry_web, "field 'mWeb'", TextView.class);
    target.mMailContainer = Utils.findRequiredView(source, R.id.safetycheck_mail_container, "field 'mMailContainer'");
    target.mMail = Utils.findRequiredViewAsType(source, R.id.safetycheck_infocountry_mail, "field 'mMail'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckContactCountryFragment target = this.target;
    // Reading and clearing target before nulling the fields makes a second call throw rather than
    // repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReference = null;
    target.mAddress = null;
    target.mPhoneContainer = null;
    target.mPhone = null;
    target.mMobileContainer = null;
    target.mMobile = null;
    target.mWebContainer = null;
    target.mWeb = null;
    target.mMailContainer = null;
    target.mMail = null;
  }
}
