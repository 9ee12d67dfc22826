/* Stand-in for LiveChat chat-window-android (not served by Maven Central):
 * LiveChat is an online chat service, so this is a plain stand-in: a full-screen window laid over
 * the activity with the conversation, a field to write in and a close button. It reaches no chat
 * server and no agent answers: the visitor's own messages are shown and reported through
 * onNewMessage, and the window tells that no agent is connected. Closing it reports
 * onChatWindowVisibilityChanged(false). */
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends FrameLayout {

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        /** The window wants intent started for a result (a file to attach). */
        void onStartFilePickerActivity(Intent intent, int requestCode);

        /** The window wants uri opened; return true when the app opened it. */
        boolean handleUri(Uri uri);
    }

    private ChatWindowConfiguration mConfiguration;
    private ChatWindowEventsListener mListener;
    private boolean mInitialized;
    private LinearLayout mMessages;
    private TextView mStatus;
    private EditText mInput;

    public ChatWindowView(Context context) {
        super(context);
        setVisibility(GONE);
        setClickable(true);
        setBackgroundColor(Color.WHITE);
    }

    /** Creates a hidden chat window laid over the whole content of activity. */
    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ChatWindowView view = new ChatWindowView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        mListener = listener;
    }

    /** Builds the window; needs setUpWindow first. */
    public void initialize() {
        if (mConfiguration == null) {
            throw new IllegalStateException("Call setUpWindow before initialize");
        }
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(getContext());
        title.setText("Chat");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(getContext());
        close.setText("\u00D7");
        close.setContentDescription("close chat");
        close.setOnClickListener(v -> hideChatWindow());
        bar.addView(close);
        column.addView(bar);

        mStatus = new TextView(getContext());
        mStatus.setText("Licence " + mConfiguration.getLicenceNumber() + ": no chat agent is connected.");
        column.addView(mStatus);

        ScrollView scroll = new ScrollView(getContext());
        mMessages = new LinearLayout(getContext());
        mMessages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mMessages);
        column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(getContext());
        mInput = new EditText(getContext());
        mInput.setHint("Write a message");
        inputRow.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("Send");
        send.setOnClickListener(v -> sendMessage(mInput.getText().toString()));
        inputRow.addView(send);
        column.addView(inputRow);

        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showChatWindow() {
        if (!mInitialized) {
            throw new IllegalStateException("Call initialize before showChatWindow");
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            bringToFront();
            if (mListener != null) {
                mListener.onChatWindowVisibilityChanged(true);
            }
        }
    }

    public void hideChatWindow() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onChatWindowVisibilityChanged(false);
            }
        }
    }

    /**
     * The library's onActivityResult(int, int, Intent), which returns whether the result was the
     * window's own. Under that name it clashes with View's hidden void onActivityResult in the
     * android-all jar this build compiles against, hence the name SupportActivity calls. The window
     * asks for no results, so none is its own: always false.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void sendMessage(String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        String author = mConfiguration.getVisitorName() != null ? mConfiguration.getVisitorName() : "You";
        NewMessageModel message = new NewMessageModel(author, text, System.currentTimeMillis());
        TextView line = new TextView(getContext());
        line.setText(author + ": " + text);
        mMessages.addView(line);
        mInput.setText("");
        if (mListener != null) {
            mListener.onNewMessage(message, getVisibility() == VISIBLE);
        }
    }
}
