/*
 * Finds the save and next buttons and the sub-form container of TutorialFormEditFragment by id,
 * failing on a missing or mistyped view. unbind clears all three again.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TutorialFormEditFragment_ViewBinding implements Unbinder {
  private TutorialFormEditFragment target;

  public TutorialFormEditFragment_ViewBinding(TutorialFormEditFragment target, View source) {
    this.target = target;

    target.mSave = Utils.findRequiredViewAsType(source, R.id.fragment_form_edit_save, "field 'mSave'", Button.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.fragment_form_edit_next_button, "field 'mNext'", Button.class);
    target.formContainer = Utils.findRequiredViewAsType(source, R.id.sub_form_container, "field 'formContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TutorialFormEditFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSave = null;
    target.mNext = null;
    target.formContainer = null;
  }
}
