package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

/**
 * Binds the list, the continue button (held as mSave) and the next button. Construction throws if
 * an id is absent or has another view type.
 */
public class FormListFragment_ViewBinding implements Unbinder {
  private FormListFragment target;

  public FormListFragment_ViewBinding(FormListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_rv, "field 'mList'", RecyclerView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_continue, "field 'mSave'", Button.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_next_button, "field 'mNext'", Button.class);
  }

  @Override
  public void unbind() {
    FormListFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSave = null;
    target.mNext = null;
  }
}
