/*
 * Binds the edit form's save and next buttons, its scroll view and its inner linear layout to
 * views in the inflated layout, and clears all four on unbind. The scroll view comes from
 * form_container, while formContainer comes from sub_form_container.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class FormEditFragment_ViewBinding implements Unbinder {
  private FormEditFragment target;

  public FormEditFragment_ViewBinding(FormEditFragment target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view stops binding with an
    // exception.
    target.mSave = Utils.findRequiredViewAsType(source, R.id.fragment_form_edit_save, "field 'mSave'", Button.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.fragment_form_edit_next_button, "field 'mNext'", Button.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.form_container, "field 'mScroll'", ScrollView.class);
    target.formContainer = Utils.findRequiredViewAsType(source, R.id.sub_form_container, "field 'formContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FormEditFragment target = this.target;
    // The guard makes unbinding one-shot, since the target reference is dropped before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSave = null;
    target.mNext = null;
    target.mScroll = null;
    target.formContainer = null;
  }
}
