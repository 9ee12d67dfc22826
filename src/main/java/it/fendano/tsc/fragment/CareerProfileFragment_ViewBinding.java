/*
 * Connects CareerProfileFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field's id in the source view. The required lookups throw
 * when an id is absent or its view has another type, so the layout must contain every one of them.
 * unbind sets all nine fields to null, and a second call throws because target is already cleared.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerProfileFragment_ViewBinding implements Unbinder {
  private CareerProfileFragment target;

  public CareerProfileFragment_ViewBinding(CareerProfileFragment target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.fragment_career_profile_image, "field 'profileImage'", ImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.fragment_career_profile_name, "field 'profileName'", TextView.class);
    target.profileDesc = Utils.findRequiredViewAsType(source, R.id.fragment_career_profile_desc, "field 'profileDesc'", TextView.class);
    target.profileMail = Utils.findRequiredViewAsType(source, R.id.fragment_career_profile_mail, "field 'profileMail'", TextView.class);
    target.loadPDF = Utils.findRequiredViewAsType(source, R.id.field_attach, "field 'loadPDF'", ImageView.class);
    // modifyYear is declared as a plain View, so it is found without a type check.
    target.modifyYear = Utils.findRequiredView(source, R.id.modify_year, "field 'modifyYear'");
    target.profileYear = Utils.findRequiredViewAsType(source, R.id.fragment_career_profile_year, "field 'profileYear'", EditText.class);
    target.profileCV = Utils.findRequiredViewAsType(source, R.id.fragment_career_profile_cv, "field 'profileCV'", TextView.class);
    target.viewAppliedButton = Utils.findRequiredViewAsType(source, R.id.view_applied_button, "field 'viewAppliedButton'", Button.class);
  }

  @Override
  public void unbind() {
    CareerProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.profileName = null;
    target.profileDesc = null;
    target.profileMail = null;
    target.loadPDF = null;
    target.modifyYear = null;
    target.profileYear = null;
    target.profileCV = null;
    target.viewAppliedButton = null;
  }
}
