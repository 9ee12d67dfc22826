/*
 * Runs the support screen. It shows a support fragment where the user asks questions and opens FAQ
 * answers, or, when the session says a chat was already started, it asks the server for the chat
 * status before showing anything. Status answers are read in init, by the start-chat button and by
 * the queue poll: when online, a negative queue count opens the chat window (init also accepts
 * zero), and any other count opens a full-screen queue dialog that polls again every
 * POLLING_INTERVAL. When offline, the button and the poll ask for an email to open a ticket, while
 * init shows the support fragment. The fields statusMessage, mQuestion and mCurrentFaqMessage
 * carry state between these steps, and closing the chat window, the queue dialog or the mail-sent
 * dialog finishes the activity.
 */
package it.fendano.tsc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.FaqFragment;
import it.fendano.tsc.fragment.SupportFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetChatbotStatusRequest;
import it.fendano.tsc.network.message.GetChatbotStatusResponse;
import it.fendano.tsc.network.message.PostChatbotFaqRequest;
import it.fendano.tsc.network.message.PostChatbotFaqResponse;
import it.fendano.tsc.network.message.PostChatbotTicketRequest;
import it.fendano.tsc.network.model.ChatbotStatus;
import it.fendano.tsc.network.model.Message;
import it.fendano.tsc.util.Utility;

import java.util.List;

public class SupportActivity extends FendanoBaseActivity implements SupportFragment.SupportFragmentCallback {

    /**
     * Subject given to every ticket created from the email dialog; the ticket body is mQuestion.
     */
    private static final String MAIL_SUBJECT = "Fendano user FAQ";
    /**
     * Delay in milliseconds for Handler.postDelayed, so the queue is polled every 30 seconds.
     */
    private static final int POLLING_INTERVAL = 30000;
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.activity_support_fragment_container)
    ViewGroup mFragmentContainer;
    @BindView(R.id.activity_support_start_chat_or_send_mail_button)
    Button mStartChatOrSendMailButton;
    @BindView(R.id.activity_support_share_button)
    Button mShareButton;
    /**
     * Created in init only when the support fragment is shown; it stays null when init goes
     * straight to the chat or the queue, which is why the FAQ results check it before use.
     */
    private SupportFragment mSupportFragment;
    /**
     * Added on top of the support fragment by onFaqClick; onBackPressed checks isAdded to decide
     * whether Back closes the FAQ page or the activity.
     */
    private FaqFragment mFaqFragment;
    /**
     * Created on the first openChatWindow call and reused by later calls; onActivityResult
     * forwards results to it.
     */
    private ChatWindowView fullScreenChatWindow;
    /**
     * Created by the first queue dialog; onDestroy removes its pending callbacks so polling stops
     * with the activity.
     */
    private Handler mChatQueueHandler;
    /**
     * Holds the latest queue dialog so the poll and onDestroy can dismiss it.
     */
    private AppCompatDialog mQueueDialog;
    /**
     * Starts from the "status_message" intent extra and is overwritten by every successful status
     * response, so a support fragment created inside a status callback gets the newest text.
     */
    private String statusMessage;
    /**
     * FAQ entry last opened; the share button does nothing while it is null, and it keeps this
     * entry after Back hides the FAQ page.
     */
    private Message mCurrentFaqMessage;

    /**
     * Last question passed to sendQuestion, reused as the ticket body; it is null until a question
     * has been sent.
     */
    private String mQuestion;

    /**
     * Order matters: the content view must be set before ButterKnife.bind looks up the views, and
     * init needs both the bound views and statusMessage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.support);
        ButterKnife.bind(this);
        // The starting intent must carry extras, since getExtras() is dereferenced directly.
        statusMessage = getIntent().getExtras().getString("status_message");
        trackScreen("screen-assistenza");
        init();
    }

    /**
     * Chooses the first screen from the session flag that openChatWindow sets. Without a started
     * chat it shows the support fragment at once; otherwise it requests the status under the
     * progress dialog and decides only in the callback. The share listener is installed in both
     * cases.
     */
    private void init() {
        if (!ApplicationSession.getInstance().isChatStarted()) {
            mSupportFragment = SupportFragment.newInstance(statusMessage);
            getSupportFragmentManager().beginTransaction().add(mFragmentContainer.getId(), mSupportFragment).commit();
        } else {
            final GetChatbotStatusRequest request = new GetChatbotStatusRequest();
            getRequestProxy().executeGetChatbotStatus(request, new GetChatbotStatusListener(new ChatbotStatusCallback() {
                        @Override
                        public void onStatusReceived(ChatbotStatus chatbotStatus) {
                            ChatbotStatus.ChatStatus status = chatbotStatus.getChatStatus();
                            int visitorsInQueue = chatbotStatus.getVisitorsInQueue();
                            if (status == ChatbotStatus.ChatStatus.ONLINE) {
                                // Zero or fewer visitors opens the chat directly; with 3 waiting,
                                // the queue dialog opens and shows position 4.
                                if (visitorsInQueue <= 0) {
                                    SupportActivity.this.openChatWindow();
                                } else {
                                    SupportActivity.this.showQueueForChatDialog(visitorsInQueue);
                                }
                            } else {
                                // Offline: fall back to the support fragment and clear the flag,
                                // so the next launch starts from the fragment as well.
                                mSupportFragment = SupportFragment.newInstance(statusMessage);
                                getSupportFragmentManager().beginTransaction().add(mFragmentContainer.getId(), mSupportFragment).commit();
                                ApplicationSession.getInstance().setChatStarted(false);
                            }

                        }
                    }
            ));
        }
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentFaqMessage != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is a fixed header line, a blank line, the question, a blank
                    // line and the answer.
                    String shareMessage = "Fendano Mobile Application\n\n" + mCurrentFaqMessage.getQuestion();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n\n" + mCurrentFaqMessage.getAnswer());
                    shareIntent.setType("text/plain");
                    // createChooser makes the system ask for the target app each time.
                    startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_title)));
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow goes through onBackPressed, so it also closes an open FAQ page
        // first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With an FAQ page on top, Back removes only that fragment and restores the title and
        // buttons that onFaqClick changed; otherwise the activity handles Back normally.
        if (mFaqFragment != null && mFaqFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(mFaqFragment).commit();
            mShareButton.setVisibility(View.GONE);
            mStartChatOrSendMailButton.setVisibility(View.VISIBLE);
            setToolbarTitle(R.string.support);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the support fragment; keeps the question for a possible ticket and posts it, with
     * no progress dialog from PostChatbotFaqListener.
     */
    @Override
    public void sendQuestion(String message) {
        mQuestion = message;
        PostChatbotFaqRequest postFaqRequest = new PostChatbotFaqRequest(message);
        getRequestProxy().executePostChatbotFaq(postFaqRequest, new PostChatbotFaqListener());
    }

    /**
     * Online keeps the button text from the layout and wires it to start a chat; otherwise the
     * text becomes the send-mail label and a click opens the email dialog. The button is made
     * visible in both cases.
     */
    private void showActionButton(ChatbotStatus.ChatStatus status) {
        if (status == ChatbotStatus.ChatStatus.ONLINE) {
            mStartChatOrSendMailButton.setOnClickListener(getStartChatClickListener());
        } else {
            mStartChatOrSendMailButton.setText(R.string.send_mail);
            mStartChatOrSendMailButton.setOnClickListener(getSendMailClickListener());
        }
        mStartChatOrSendMailButton.setVisibility(View.VISIBLE);
    }

    /**
     * The FAQ fragment is added, not replaced, so the support fragment and its messages stay
     * underneath; the start button is hidden and the share button shown until Back.
     */
    @Override
    public void onFaqClick(Message message) {
        mCurrentFaqMessage = message;
        mFaqFragment = FaqFragment.newInstance(message);
        getSupportFragmentManager().beginTransaction().add(mFragmentContainer.getId(), mFaqFragment).commit();
        setToolbarTitle("FAQ");
        mStartChatOrSendMailButton.setVisibility(View.GONE);
        mShareButton.setVisibility(View.VISIBLE);

    }

    /**
     * Builds and configures the chat window only on the first call, then shows it and marks the
     * chat as started in the session, which sends later launches of this activity through the
     * status check in init.
     */
    private void openChatWindow() {
        //Chat window configuration with the LiveChat license id
        ChatWindowConfiguration config = new ChatWindowConfiguration("YOUR_LIVECHAT_LICENSE_ID", null, null, null, null);

        //Step 1
        //Init chat widget controller.
        if (fullScreenChatWindow == null) {
            fullScreenChatWindow = ChatWindowView.createAndAttachChatWindowInstance(this);

            //Step 2. setUpChatWindow
            fullScreenChatWindow.setUpWindow(config);

            //Step 3. Set up listener
            fullScreenChatWindow.setUpListener(new ChatWindowView.ChatWindowEventsListener() {
                @Override
                public void onChatWindowVisibilityChanged(boolean visible) {
                    //Called when chat window visibility changes
                    //visible - true if chat window is shown and false if hidden
                    Log.log("Chat visibility changed: " + visible);
                    // Hiding the chat window finishes the activity, so closing the chat also
                    // leaves the support screen.
                    if (!visible) {
                        finish();
                    }
                }

                @Override
                public void onNewMessage(NewMessageModel message, boolean windowVisible) {
                    //Called every time a chat message comes
                    //message - Message model object
                    //windowVisible - true if chat window is visible and false if hidden
                    Log.log("New message: " + message.toString() + " --- " + windowVisible);
                }

                @Override
                public void onStartFilePickerActivity(Intent intent, int requestCode) {
                    //Called if chat window wants to start intent for result
                    //intent - the same intent send via startActivityForResult(intent, requestCode)
                    //requestCode - the same requestCode send via startActivityForResult(intent, requestCode)
                    SupportActivity.this.startActivityForResult(intent, requestCode);
                }

                @Override
                public boolean handleUri(Uri uri) {
                    //Called when chat window wants to open Url
                    return false;
                }
            });

            fullScreenChatWindow.initialize();
        }

        //Step 4. show chat.
        fullScreenChatWindow.showChatWindow();
        // Set after every showChatWindow, including when an existing window is reused.
        ApplicationSession.getInstance().setChatStarted(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result back to the chat window, which pairs it with the picker it started
        // through onStartFilePickerActivity.
        fullScreenChatWindow.onActivityResult_2(requestCode, resultCode, data);
    }

    /**
     * Wraps a status request with a progress dialog and hands the status to the callback. Every
     * successful response also refreshes statusMessage. Errors are reported through
     * handleResponseError, and in that case the callback does not run.
     */
    private class GetChatbotStatusListener extends NetworkRequestListener<GetChatbotStatusResponse> {

        /**
         * May be null; a success then only refreshes statusMessage.
         */
        private ChatbotStatusCallback mCallback;

        GetChatbotStatusListener(ChatbotStatusCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetChatbotStatusResponse response) {
            if (response != null) {
                statusMessage = response.getMessage();
                ChatbotStatus chatbotStatus = response.getStatus();
                // A missing status skips the callback, so callbacks may read chatbotStatus without
                // a null check.
                if (chatbotStatus != null) {
                    if (mCallback != null) {
                        mCallback.onStatusReceived(chatbotStatus);
                    }
                }
            }
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }

    /**
     * Handles the answer to a posted question; its empty start and finish hooks show no progress
     * dialog.
     */
    private class PostChatbotFaqListener extends NetworkRequestListener<PostChatbotFaqResponse> {
        @Override
        public void onNetworkRequestStarted() {
        }

        @Override
        public void onNetworkRequestFinished() {
        }

        @Override
        public void onResponseSuccess(PostChatbotFaqResponse response) {
            if (response != null) {
                List<Message> faq = response.getFaq();
                // Each answer triggers a fresh status request so the action button matches the
                // current chat state; this request does show the progress dialog.
                GetChatbotStatusRequest request = new GetChatbotStatusRequest();
                getRequestProxy().executeGetChatbotStatus(request, new GetChatbotStatusListener(new ChatbotStatusCallback() {
                            @Override
                            public void onStatusReceived(ChatbotStatus chatbotStatus) {
                                ChatbotStatus.ChatStatus status = chatbotStatus.getChatStatus();
                                showActionButton(status);
                            }
                        }));
                // A null or empty FAQ list, or an absent support fragment, leaves the messages
                // unchanged; the status request above is sent either way.
                if (faq != null && faq.size() > 0 && mSupportFragment != null) {
                    mSupportFragment.addMessages(faq);
                }
            }
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }

    /**
     * A single method, so status handlers can be written as lambdas, as in
     * getStartChatClickListener.
     */
    public interface ChatbotStatusCallback {
        void onStatusReceived(ChatbotStatus chatbotStatus);
    }


    /**
     * Asks for the status again at each click; the status received earlier only chose which
     * listener the button got.
     */
    private View.OnClickListener getStartChatClickListener() {
        return view -> {
            Log.log("START CHAT");
            GetChatbotStatusRequest request = new GetChatbotStatusRequest();
            getRequestProxy().executeGetChatbotStatus(
                    request, new GetChatbotStatusListener(chatbotStatus -> {
                        ChatbotStatus.ChatStatus status = chatbotStatus.getChatStatus();
                        if (status == ChatbotStatus.ChatStatus.ONLINE) {
                            int visitorsInQueue = chatbotStatus.getVisitorsInQueue();
                            // Only a negative count opens the chat here; zero goes to the queue
                            // dialog, shown as position 1.
                            if (visitorsInQueue < 0) {
                                openChatWindow();
                            } else {
                                showQueueForChatDialog(visitorsInQueue);
                            }
                        } else {
                            // Offline at click time leads to the email ticket instead of the chat.
                            showInsertEmailDialog();
                        }
                    }));

        };
    }

    /**
     * autoDismiss(false) keeps the dialog open when its buttons are pressed, so the input callback
     * and onNegative must close it themselves.
     */
    private void showInsertEmailDialog() {
        new MaterialDialog.Builder(SupportActivity.this)
                .content(R.string.insert_email)
                .title(R.string.insert_email_short)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input("", "", false, (dialog, input) -> {
                    String email = input.toString();
                    if (Utility.isValidEmail(email)) {
                        // The ticket carries the fixed subject, the last question and the typed
                        // address.
                        PostChatbotTicketRequest request = new PostChatbotTicketRequest(MAIL_SUBJECT, mQuestion, email);
                        getRequestProxy().executePostChatbotTicket(request, new PostChatbotTicketListener(email));
                    }
                    dialog.dismiss();
                })
                .positiveText(R.string.confirm)
                .negativeText(R.string.close)
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .autoDismiss(false)
                .build().show();
    }

    /**
     * Each call returns a new listener that only opens the email dialog.
     */
    public View.OnClickListener getSendMailClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.log("SEND EMAIL");
                showInsertEmailDialog();
            }
        };
    }

    /**
     * Shows a full-screen dialog with the user's queue position and starts the status poll.
     */
    private void showQueueForChatDialog(int visitorsInQueue) {
        mQueueDialog = new AppCompatDialog(this, android.R.style.Theme_Black);
        mQueueDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mQueueDialog.getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        @SuppressLint("InflateParams") View dialogView = mQueueDialog.getLayoutInflater().inflate(R.layout.dialog_support_fullscreen, null, false);
        mQueueDialog.setContentView(dialogView);
        // Each view is looked up in the inflated layout and used only if found.
        View closeButton = mQueueDialog.findViewById(R.id.dialog_support_fullscreen_close);
        ImageView dialogIcon = mQueueDialog.findViewById(R.id.dialog_support_fullscreen_icon);
        TextView dialogText1 = mQueueDialog.findViewById(R.id.dialog_support_fullscreen_text1);
        TextView dialogText2 = mQueueDialog.findViewById(R.id.dialog_support_fullscreen_text2);
        if (dialogIcon != null) {
            dialogIcon.setImageResource(R.drawable.img_assistenza_white);
        }
        if (dialogText1 != null) {
            // The string gets visitorsInQueue + 1 as the user's place: with 2 already waiting it
            // shows 3.
            dialogText1.setText(getString(R.string.chatbot_queue_message, visitorsInQueue + 1));
        }
        if (dialogText2 != null) {
            dialogText2.setText(R.string.chatbot_queue_info);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the queue leaves the support screen; onDestroy then removes the
                    // pending poll.
                    mQueueDialog.dismiss();
                    finish();
                }
            });
        }
        mQueueDialog.show();
        if (mChatQueueHandler == null) {
            mChatQueueHandler = new Handler();
        }
        // Clearing pending posts first keeps a single poll chain even when the dialog is shown
        // again.
        mChatQueueHandler.removeCallbacksAndMessages(null);
        mChatQueueHandler.postDelayed(mChatQueueRunnable, POLLING_INTERVAL);
    }

    /**
     * Acts only on a dialog that is on screen, so repeated calls from the poll and from onDestroy
     * do nothing extra.
     */
    private void dismissQueueDialog() {
        if (mQueueDialog != null && mQueueDialog.isShowing()) {
            mQueueDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared before super.onDestroy so a queued poll does not run after the
        // activity is gone, and the dialog is dismissed so its window does not outlive the
        // activity.
        if (mChatQueueHandler != null) {
            mChatQueueHandler.removeCallbacksAndMessages(null);
        }
        dismissQueueDialog();
        super.onDestroy();
    }

    /**
     * Reuses the full-screen layout with its own theme, a mail icon and the given address in the
     * second text; closing it finishes the activity.
     */
    private void showMailSentDialog(String email) {
        final AppCompatDialog sentDialog = new AppCompatDialog(this, R.style.SupportDialog);
        sentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = sentDialog.getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        @SuppressLint("InflateParams") View dialogView = sentDialog.getLayoutInflater().inflate(R.layout.dialog_support_fullscreen, null, false);
        sentDialog.setContentView(dialogView);
        View closeButton = sentDialog.findViewById(R.id.dialog_support_fullscreen_close);
        ImageView dialogIcon = sentDialog.findViewById(R.id.dialog_support_fullscreen_icon);
        TextView dialogText1 = sentDialog.findViewById(R.id.dialog_support_fullscreen_text1);
        TextView dialogText2 = sentDialog.findViewById(R.id.dialog_support_fullscreen_text2);
        if (dialogIcon != null) {
            dialogIcon.setImageResource(R.drawable.img_mail_white);
        }
        if (dialogText1 != null) {
            dialogText1.setText(R.string.mail_sent);
        }
        if (dialogText2 != null) {
            dialogText2.setText(getString(R.string.mail_sent_info, email));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sentDialog.dismiss();
                    finish();
                }
            });
        }
        sentDialog.show();
    }

    /**
     * Shows the confirmation on any success without reading the response body; errors go to
     * handleResponseError and leave the screen as it is.
     */
    private class PostChatbotTicketListener extends NetworkRequestListener<GenericResponse> {

        /**
         * Address typed by the user, kept only to show it in the confirmation.
         */
        private String userMail;

        PostChatbotTicketListener(String mail) {
            userMail = mail;
        }

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse response) {
            showMailSentDialog(userMail);
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }

    // Polls the chat status while the user waits in the chat queue
    private Runnable mChatQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick makes one status request, and the next tick is scheduled only from its
            // callback, so a failed request, a null response or a null status ends the polling.
            GetChatbotStatusRequest request = new GetChatbotStatusRequest();
            getRequestProxy().executeGetChatbotStatus(request, new GetChatbotStatusListener(new
                                                                                                     ChatbotStatusCallback() {
                                                                                                         @Override
                                                                                                         public void onStatusReceived(ChatbotStatus chatbotStatus) {
                                                                                                             ChatbotStatus.ChatStatus status = chatbotStatus.getChatStatus();
                                                                                                             int visitorsInQueue = chatbotStatus.getVisitorsInQueue();
                                                                                                             if (status == ChatbotStatus.ChatStatus.ONLINE) {
                                                                                                                 // A negative count leaves the queue: the dialog
                                                                                                                 // closes and the chat opens. Any other count
                                                                                                                 // schedules the next poll, as long as the handler
                                                                                                                 // exists.
                                                                                                                 if (visitorsInQueue < 0) {
                                                                                                                     dismissQueueDialog();
                                                                                                                     openChatWindow();
                                                                                                                 } else {
                                                                                                                     if (mChatQueueHandler != null) {
                                                                                                                         mChatQueueHandler.postDelayed
                                                                                                                                 (mChatQueueRunnable, POLLING_INTERVAL);
                                                                                                                     }
                                                                                                                 }
                                                                                                             } else {
                                                                                                                 // Going offline while queued closes the dialog and
                                                                                                                 // asks for an email ticket instead.
                                                                                                                 dismissQueueDialog();
                                                                                                                 showInsertEmailDialog();
                                                                                                             }
                                                                                                         }
                                                                                                     }
                    ));
        }
    };

}
