/*
 * Runs a support chat screen: an optional status line given at creation, a list of chat messages,
 * and an input field whose text is sent as a question. The status text goes from the arguments
 * bundle into the `message` field in onCreateView and onto the screen in onViewCreated. The focus
 * listener and the send button both read or clear that field to decide whether the status line
 * stays visible. A sent question is added to the local adapter first and then passed to the host
 * activity through SupportFragmentCallback, which onAttach requires the host to implement. Replies
 * come in through addMessages, which also hides the input area.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.SupportChatAdapter;
import it.fendano.tsc.network.model.Message;
import it.fendano.tsc.ui.ManageInputEditText;

import java.util.List;

public class SupportFragment extends FendanoBaseFragment implements SupportChatAdapter.SupportChatAdapterCallback {

    /**
     * Arguments key under which newInstance stores the status text and onCreateView reads it back.
     */
    public static final String STATUS_MESSAGE = "status_message";

    /**
     * Status text; null when none was passed. The send button sets it to "", so from then on the
     * focus listener keeps the status line hidden.
     */
    private String message;
    private SupportChatAdapter mAdapter;

    /**
     * Host activity, cast in onAttach; the null checks below cover calls made when it is not set.
     */
    private SupportFragmentCallback mCallback;

    @BindView(R.id.fragment_support_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_support_edittext)
    ManageInputEditText mEditText;

    @BindView(R.id.fragment_support_send)
    View mSendButton;

    @BindView(R.id.fragment_support_scrollview)
    ScrollView mScrollView;

    @BindView(R.id.fragment_support_edit_text_container)
    ViewGroup mEditTextContainer;

    @BindView(R.id.fragment_support_status_message)
    TextView messageTextView;

    /**
     * Because the status text lives in the arguments bundle, it is restored when the system
     * recreates the fragment.
     */
    public static SupportFragment newInstance(final String statusMessage) {
        final Bundle bundle = new Bundle();
        bundle.putString(STATUS_MESSAGE, statusMessage);
        final SupportFragment fragment = new SupportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_support, container, false);
        // Binding fills the @BindView fields, so it must run before onViewCreated touches any of
        // them.
        ButterKnife.bind(this, view);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString(STATUS_MESSAGE);
        }

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no status message the text view keeps whatever text the layout gives it.
        if (message != null) {
            messageTextView.setText(message);
        }

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // The status line hides while the input has focus and whenever there is nothing to
                // show. For example, after a send sets message to "", losing focus leaves it GONE.
                if (hasFocus || message == null || message.length() <= 0) {
                    messageTextView.setVisibility(View.GONE);
                } else {
                    messageTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        initRecyclerView();

        mSendButton.setOnClickListener(getSendButtonClickListener());
    }

    private void initRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);

        // The fragment passes itself so FAQ taps in the list reach onFaqClick below.
        mAdapter = new SupportChatAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * On every tap, even one with empty text, the input and the status line are cleared. Only
     * non-empty text is added to the list, scrolled into view, forwarded to the host, and followed
     * by hiding the keyboard.
     */
    public View.OnClickListener getSendButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String text = mEditText.getText().toString();
                // The clearing happens before the empty check, so tapping send with an empty field
                // still hides the status line for good.
                mEditText.setText("");
                message = "";
                messageTextView.setVisibility(View.GONE);

                if (!text.isEmpty()) {
                    // This local shadows the status field; the field was already set to "" above
                    // and is not affected by this object.
                    Message message = new Message();
                    message.setQuestion(text);
                    mAdapter.addMessage(message);

                    // Scrolling after the add keeps the newly added question visible at the
                    // bottom.
                    mScrollView.fullScroll(View.FOCUS_DOWN);

                    if (mCallback != null) {
                        mCallback.sendQuestion(text);
                    }

                    final InputMethodManager inputManager = (InputMethodManager) getBaseActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token comes from the clicked send button, which is the view
                    // passed to onClick.
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    view.clearFocus();
                }
            }
        };
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the callback fails at attach time, with a message
            // naming both classes.
            mCallback = (SupportFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                + " must implement "
                + SupportFragmentCallback.class.getName());
        }
    }

    /**
     * The input area is hidden on every call, so the user cannot type another question once
     * replies arrive. The adapter null check skips the list update when initRecyclerView has not
     * run yet.
     */
    public void addMessages(final List<Message> messages) {
        mEditTextContainer.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.addMessages(messages);
        }
    }

    // region [ SupportChatAdapterCallback ]
    @Override
    public void onFaqClick(final Message message) {
        // Forwards FAQ taps from the adapter to the host; the tap is dropped while no host
        // callback is set.
        if (mCallback != null) {
            mCallback.onFaqClick(message);
        }
    }
    // endregion

    // region [ SupportFragmentCallback ]
    public interface SupportFragmentCallback {
        /**
         * Receives the non-empty text the user typed, after it has already been shown in the local
         * list.
         */
        void sendQuestion(final String text);
        void onFaqClick(final Message message);
    }
    // endregion

}
