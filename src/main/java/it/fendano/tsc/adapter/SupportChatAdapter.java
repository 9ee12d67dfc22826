/*
 * Drives a support chat list with three kinds of row: user messages with their send time, agent
 * replies, and FAQ entries whose taps are reported through SupportChatAdapterCallback.
 * getItemViewType maps each Message's type to a view kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Messages are only ever appended. addMessage
 * stamps and inserts one message, and addMessages feeds a batch in one at a time at 300 ms
 * intervals so the messages appear in sequence.
 */
package it.fendano.tsc.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SupportChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SupportChatAdapterCallback mCallback;
    private List<Message> mList;
    /**
     * Formats the time that addMessage stamps on each message as hours and minutes, for example
     * 14:05.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ITALY);
    /**
     * View kinds returned by getItemViewType and switched on when holders are created. They must
     * stay distinct.
     */
    private static final int USER_MESSAGE_VIEW = 0;
    private static final int AGENT_MESSAGE_VIEW = 1;
    private static final int FAQ_VIEW = 2;

    public SupportChatAdapter(SupportChatAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == USER_MESSAGE_VIEW) {
            return new UserMessageViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_chat_user_message, parent, false));
        } else if (viewType == AGENT_MESSAGE_VIEW) {
            return new AgentMessageViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_chat_agent_message, parent, false));
        } else if (viewType == FAQ_VIEW) {
            return new FaqMessageViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_chat_faq, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Message message = mList.get(position);
        if (getItemViewType(position) == USER_MESSAGE_VIEW) {
            UserMessageViewHolder viewHolder = (UserMessageViewHolder) holder;
            // The regex matches a literal backslash followed by n and turns it into a real line
            // break, so text holding those two characters is split into lines.
            viewHolder.text.setText(message.getQuestion().replaceAll("\\\\n", "\n"));
            // The hour comes from the date set in addMessage. That date is non-null, because
            // messages enter the list only through addMessage.
            viewHolder.hour.setText(sdf.format(message.getDate().getTime()));
        } else if (getItemViewType(position) == AGENT_MESSAGE_VIEW) {
            AgentMessageViewHolder viewHolder = (AgentMessageViewHolder) holder;
            viewHolder.text.setText(message.getAnswer().replaceAll("\\\\n", "\n"));
        } else if (getItemViewType(position) == FAQ_VIEW) {
            FaqMessageViewHolder viewHolder = (FaqMessageViewHolder) holder;
            viewHolder.question.setText(message.getQuestion().replaceAll("\\\\n", "\n"));
            viewHolder.answer.setText(message.getAnswer().replaceAll("\\\\n", "\n"));
            // The listener captures this message, so a tap reports the row as it was bound. With
            // no callback set, the tap does nothing.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onFaqClick(message);
                    }
                }
            });
        }
    }

    public void addMessage(Message item) {
        // Any date already on the message is replaced with the current time.
        item.setDate(Calendar.getInstance());
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(item);
        // Only the new last row is announced, so the existing rows are not rebound.
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Consumes the passed list: each step removes its head, so the list must allow removal, and it
     * ends empty. Three messages show at about 0, 300 and 600 ms, and an empty list does nothing.
     * The Handler binds to the calling thread's Looper, so the call must come from a thread that
     * has one.
     */
    public void addMessages(final List<Message> messages) {
        Iterator<Message> iterator = messages.iterator();
        if (iterator.hasNext()) {
            addMessage(iterator.next());
            iterator.remove();
            if (messages.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addMessages(messages);
                    }
                },300);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class UserMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_chat_user_message_text)
        TextView text;
        @BindView(R.id.item_chat_user_message_hour)
        TextView hour;

        UserMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    class AgentMessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_chat_agent_message_text)
        TextView text;

        public AgentMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    class FaqMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_chat_faq_question)
        TextView question;

        @BindView(R.id.item_chat_faq_answer)
        TextView answer;

        @BindView(R.id.item_chat_faq_container)
        ViewGroup container;

        public FaqMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // A null type, and any type other than AGENT_MESSAGE or FAQ, shows as a user message.
        Message message = mList.get(position);
        Message.Type type = message.getType();
        if (type == null) {
            return USER_MESSAGE_VIEW;
        } else {
            if (type == Message.Type.AGENT_MESSAGE) {
                return AGENT_MESSAGE_VIEW;
            } else if (type == Message.Type.FAQ) {
                return FAQ_VIEW;
            } else {
                return USER_MESSAGE_VIEW;
            }
        }
    }

    public interface SupportChatAdapterCallback {
        void onFaqClick(Message item);
    }
}
