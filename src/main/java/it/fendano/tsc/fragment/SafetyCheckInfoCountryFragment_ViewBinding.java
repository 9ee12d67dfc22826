/*
 * Binds the single text view of SafetyCheckInfoCountryFragment by id, failing at once if the id is
 * missing, and clears it on unbind; a second unbind throws IllegalStateException.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckInfoCountryFragment_ViewBinding implements Unbinder {
  private SafetyCheckInfoCountryFragment target;

  public SafetyCheckInfoCountryFragment_ViewBinding(SafetyCheckInfoCountryFragment target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.info_travel_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckInfoCountryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
