/*
 * Binds the child form's save button and its name, surname and birth date fields to views in the
 * inflated layout, then clears them on unbind. A missing view or a view of the wrong type makes
 * binding fail at once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class FormAddChildFragment_ViewBinding implements Unbinder {
  private FormAddChildFragment target;

  /**
   * Each lookup names the target field in its description, so a layout mismatch reports which
   * field could not be bound.
   */
  public FormAddChildFragment_ViewBinding(FormAddChildFragment target, View source) {
    this.target = target;

    target.mSave = Utils.findRequiredViewAsType(source, R.id.fragment_form_edit_save, "field 'mSave'", Button.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.form_name, "field 'mName'", EditText.class);
    target.mSurname = Utils.findRequiredViewAsType(source, R.id.form_surname, "field 'mSurname'", EditText.class);
    target.mBirthDate = Utils.findRequiredViewAsType(source, R.id.form_date, "field 'mBirthDate'", EditText.class);
  }

  @Override
  public void unbind() {
    FormAddChildFragment target = this.target;
    // Unbinding twice is an error, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSave = null;
    target.mName = null;
    target.mSurname = null;
    target.mBirthDate = null;
  }
}
