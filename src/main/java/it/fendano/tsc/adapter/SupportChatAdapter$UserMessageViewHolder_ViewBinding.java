/*
 * Binds the message text and hour views of a user chat row to its holder, and clears both on
 * unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SupportChatAdapter$UserMessageViewHolder_ViewBinding implements Unbinder {
  private SupportChatAdapter.UserMessageViewHolder target;

  /**
   * Each view must exist with the given id and be a TextView, or construction fails before any row
   * is shown.
   */
  public SupportChatAdapter$UserMessageViewHolder_ViewBinding(
      SupportChatAdapter.UserMessageViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_chat_user_message_text, "field 'text'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.item_chat_user_message_hour, "field 'hour'", TextView.class);
  }

  /**
   * A repeated call throws, because the first call sets the target to null.
   */
  @Override
  public void unbind() {
    SupportChatAdapter.UserMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.hour = null;
  }
}
