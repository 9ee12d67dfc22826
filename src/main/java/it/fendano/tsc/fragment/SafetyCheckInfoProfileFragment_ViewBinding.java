/*
 * Connects and releases the view fields of SafetyCheckInfoProfileFragment. The constructor finds
 * each view by its id inside the inflated layout and assigns it to the matching fragment field,
 * and unbind sets every one of those fields back to null. The fragment's onCreateView binds
 * through ButterKnife.bind, and onDestroyView calls unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckInfoProfileFragment_ViewBinding implements Unbinder {
  private SafetyCheckInfoProfileFragment target;

  /**
   * Each lookup fails at once when the id is missing from the layout or has the wrong type, and
   * the quoted field name shows up in that error.
   */
  @UiThread
  public SafetyCheckInfoProfileFragment_ViewBinding(SafetyCheckInfoProfileFragment target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_name, "field 'mName'", TextView.class);
    target.mBirthPlace = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_birth_place, "field 'mBirthPlace'", TextView.class);
    target.mBirthDate = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_birth_date, "field 'mBirthDate'", TextView.class);
    // The container rows are kept as plain Views because the fragment only toggles their
    // visibility.
    target.mPhoneContainer = Utils.findRequiredView(source, R.id.safetycheck_phone_container, "field 'mPhoneContainer'");
    target.mPhonePrefixContainer = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_phone_prefix, "field 'mPhonePrefixContainer'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_phone, "field 'mPhone'", EditText.class);
    target.mMobileContainer = Utils.findRequiredView(source, R.id.safetycheck_cell_container, "field 'mMobileContainer'");
    target.mMobilePrefixContainer = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_mobile_prefix, "field 'mMobilePrefixContainer'", TextView.class);
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_mobile, "field 'mMobile'", EditText.class);
    target.mLocalContainer = Utils.findRequiredView(source, R.id.safetycheck_info_container, "field 'mLocalContainer'");
    target.mLocalPrefixContainer = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_local_prefix, "field 'mLocalPrefixContainer'", TextView.class);
    target.mLocal = Utils.findRequiredViewAsType(source, R.id.safetycheck_profile_local, "field 'mLocal'", EditText.class);
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_start_date, "field 'mStartDate'", TextView.class);
    target.mEndDate = Utils.findRequiredViewAsType(source, R.id.safetycheck_meta_end_date, "field 'mEndDate'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.safetycheck_action_save, "field 'mSave'", Button.class);
  }

  /**
   * Clearing the fields stops the fragment from holding views after its view is destroyed.
   */
  @Override
  public void unbind() {
    SafetyCheckInfoProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of running twice.
    this.target = null;

    target.mName = null;
    target.mBirthPlace = null;
    target.mBirthDate = null;
    target.mPhoneContainer = null;
    target.mPhonePrefixContainer = null;
    target.mPhone = null;
    target.mMobileContainer = null;
    target.mMobilePrefixContainer = null;
    target.mMobile = null;
    target.mLocalContainer = null;
    target.mLocalPrefixContainer = null;
    target.mLocal = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mSave = null;
  }
}
