/*
 * Binds the question, answer and clickable container views of a FAQ chat row to its holder, and
 * clears all three on unbind.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SupportChatAdapter$FaqMessageViewHolder_ViewBinding implements Unbinder {
  private SupportChatAdapter.FaqMessageViewHolder target;

  /**
   * The container is looked up as a plain ViewGroup, so any group type in the layout passes. The
   * two texts must be TextViews, or construction fails.
   */
  public SupportChatAdapter$FaqMessageViewHolder_ViewBinding(
      SupportChatAdapter.FaqMessageViewHolder target, View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.item_chat_faq_question, "field 'question'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.item_chat_faq_answer, "field 'answer'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.item_chat_faq_container, "field 'container'", ViewGroup.class);
  }

  /**
   * Throws on a second call, since the first one clears the target.
   */
  @Override
  public void unbind() {
    SupportChatAdapter.FaqMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
    target.answer = null;
    target.container = null;
  }
}
