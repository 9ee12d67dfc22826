/*
 * Connects the six text fields of PersonalDataActivity to their views by layout id when the
 * activity is bound, and nulls them all on unbind so the activity no longer holds the views.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Uses the window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view is not a TextView.
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_personal_data_name, "field 'mName'", TextView.class);
    target.mAddress1 = Utils.findRequiredViewAsType(source, R.id.activity_personal_data_address_1, "field 'mAddress1'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.activity_personal_data_phone, "field 'mPhone'", TextView.class);
    target.mAddress2 = Utils.findRequiredViewAsType(source, R.id.activity_personal_data_address_2, "field 'mAddress2'", TextView.class);
    target.mPersonalMail = Utils.findRequiredViewAsType(source, R.id.activity_personal_data_personal_mail, "field 'mPersonalMail'", TextView.class);
    target.mFendanoMail = Utils.findRequiredViewAsType(source, R.id.activity_personal_data_fendano_mail, "field 'mFendanoMail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    // Calling unbind twice throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mAddress1 = null;
    target.mPhone = null;
    target.mAddress2 = null;
    target.mPersonalMail = null;
    target.mFendanoMail = null;
  }
}
