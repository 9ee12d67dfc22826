/*
 * Connects the agent message text view to an AgentMessageViewHolder, and clears it on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SupportChatAdapter$AgentMessageViewHolder_ViewBinding implements Unbinder {
  private SupportChatAdapter.AgentMessageViewHolder target;

  /**
   * Fails immediately if the layout lacks item_chat_agent_message_text or that view is not a
   * TextView.
   */
  public SupportChatAdapter$AgentMessageViewHolder_ViewBinding(
      SupportChatAdapter.AgentMessageViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_chat_agent_message_text, "field 'text'", TextView.class);
  }

  /**
   * Calling unbind twice throws, because the first call drops the target.
   */
  @Override
  public void unbind() {
    SupportChatAdapter.AgentMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
