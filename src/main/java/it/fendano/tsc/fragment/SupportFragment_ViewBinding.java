/*
 * Assigns each view field of SupportFragment by finding its id in the inflated layout, and clears
 * those fields on unbind. The constructor runs when ButterKnife.bind is called in onCreateView.
 * Utils.findRequiredView throws when an id is missing, and it uses the quoted field description in
 * the error message. unbind may be called only once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;
import it.fendano.tsc.ui.ManageInputEditText;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    // The status text view is looked up by id and cast to TextView; a view of another type makes
    // the lookup throw rather than assign.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.fragment_support_status_message, "field 'messageTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_support_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.fragment_support_edittext, "field 'mEditText'", ManageInputEditText.class);
    // The send button is bound as a plain View, since the fragment only attaches a click listener
    // to it.
    target.mSendButton = Utils.findRequiredView(source, R.id.fragment_support_send, "field 'mSendButton'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_support_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mEditTextContainer = Utils.findRequiredViewAsType(source, R.id.fragment_support_edit_text_container, "field 'mEditTextContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and every view field lets the fragment release its old view hierarchy.
    this.target = null;

    target.messageTextView = null;
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mSendButton = null;
    target.mScrollView = null;
    target.mEditTextContainer = null;
  }
}
