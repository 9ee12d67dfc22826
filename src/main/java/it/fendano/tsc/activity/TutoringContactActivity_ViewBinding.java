/*
 * Binds TutoringContactActivity's seven view fields to the views with matching ids and clears them
 * again. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor assigns each field from that root and fails if a view is missing or has another
 * type. unbind nulls the target and all seven fields, and it throws if called a second time.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;
import it.fendano.tsc.common.widget.NoDefaultSpinner;

public class TutoringContactActivity_ViewBinding implements Unbinder {
  private TutoringContactActivity target;

  public TutoringContactActivity_ViewBinding(TutoringContactActivity target) {
    // The decor view root covers the whole window, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public TutoringContactActivity_ViewBinding(TutoringContactActivity target, View source) {
    this.target = target;

    // The view under this id must be a NoDefaultSpinner; a plain spinner there fails the typed
    // lookup.
    target.mReasonsSpinner = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_reason_text, "field 'mReasonsSpinner'", NoDefaultSpinner.class);
    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_message_text, "field 'mMessageEditText'", EditText.class);
    target.mAddAttachmentCta = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_attach_cta, "field 'mAddAttachmentCta'", TextView.class);
    target.mNewAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_new_attach_container, "field 'mNewAttachmentContainer'", LinearLayout.class);
    target.mNewAttachmentView = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_new_attach_item_container, "field 'mNewAttachmentView'", RelativeLayout.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_send_button, "field 'mSendButton'", Button.class);
    target.mAttachmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_tutoring_contact_attachment_list, "field 'mAttachmentRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TutoringContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind throw at the check above.
    this.target = null;

    // Dropping these references keeps the activity from holding the views after unbinding.
    target.mReasonsSpinner = null;
    target.mMessageEditText = null;
    target.mAddAttachmentCta = null;
    target.mNewAttachmentContainer = null;
    target.mNewAttachmentView = null;
    target.mSendButton = null;
    target.mAttachmentRecyclerView = null;
  }
}
