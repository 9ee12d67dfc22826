/*
 * Binds the profile form's views into the fragment's fields and clears them again. The constructor
 * looks up each id in the given root view and assigns it to the matching field, cast to the
 * field's widget type. unbind nulls the same nine fields, so the fragment stops holding views once
 * its layout is gone. Each binding takes exactly one unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;
import it.fendano.tsc.common.widget.SelectorInputView;
import it.fendano.tsc.common.widget.TextInputView;

public class WellnessMenuFormProfileFragment_ViewBinding implements Unbinder {
  private WellnessMenuFormProfileFragment target;

  public WellnessMenuFormProfileFragment_ViewBinding(WellnessMenuFormProfileFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field text given here, when the id is absent from
    // source or the view has another type, so the layout and the field types must agree.
    target.mAge = Utils.findRequiredViewAsType(source, R.id.wellness_profile_age, "field 'mAge'", SelectorInputView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.wellness_profile_sex, "field 'mSex'", SelectorInputView.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.wellness_profile_height, "field 'mHeight'", TextInputView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.wellness_profile_weight, "field 'mWeight'", TextInputView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.wellness_profile_name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.wellness_profile_desc, "field 'mDesc'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.wellness_profile_icon, "field 'mIcon'", ImageView.class);
    target.mHeader = Utils.findRequiredView(source, R.id.wellness_header, "field 'mHeader'");
    target.mNext = Utils.findRequiredViewAsType(source, R.id.wellness_profile_next, "field 'mNext'", Button.class);
  }

  @Override
  public void unbind() {
    WellnessMenuFormProfileFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAge = null;
    target.mSex = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mName = null;
    target.mDesc = null;
    target.mIcon = null;
    target.mHeader = null;
    target.mNext = null;
  }
}
