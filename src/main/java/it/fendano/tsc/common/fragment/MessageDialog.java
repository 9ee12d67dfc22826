/*
 * Shows a full-screen message dialog whose title, message, icon, Lottie animation, custom view and
 * up to two buttons are set through chained setters before show. onCreateView inflates
 * dialog_overlay_message, and init turns each stored value into a shown or hidden view, so values
 * set later reach the screen only through updateTitle. A tap on either button goes to onClick,
 * which prefers a single-button callback over the two-way ButtonCallback and decides whether to
 * dismiss. The custom view is added in init and removed in onDestroyView, and onDestroy releases
 * the view bindings.
 */
package it.fendano.tsc.common.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import it.fendano.tsc.common.R;
import it.fendano.tsc.common.R;

public class MessageDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.dialog_message_positive_button)
    Button mPositiveButton;
    @BindView(R.id.dialog_message_negative_button)
    Button mNegativeButton;
    @BindView(R.id.dialog_message_second_button)
    Button mSecondButton;
    @BindView(R.id.dialog_message_icon)
    ImageView mImageView;
    @BindView(R.id.dialog_message_title)
    TextView mTitleText;
    @BindView(R.id.dialog_message_custom_layout)
    ViewGroup mCustomViewContainer;
    @BindView(R.id.dialog_message_text)
    TextView mMessageText;
    @BindView(R.id.dialog_animation_view)
    LottieAnimationView mAnimation;

    private Unbinder mUnbinder;
    private ButtonCallback mButtonCallback;
    private SingleButtonCallback mPositiveCallback;
    private SingleButtonCallback mNegativeCallback;
    private String mPositive;
    private String mNegative;
    private Spannable mTitle;
    private Spannable mMessage;
    /**
     * -1 means unset for both ids, and init hides the icon or animation for it, so passing -1 to
     * setIcon or setAnimation clears them.
     */
    private int mIconId = -1;
    private int mAnimationId = -1;
    /**
     * When true, the negative text goes on the negative button; when false, it goes on the second
     * button. Both lead to the same negative handling in onClick.
     */
    private boolean isNegative = true;
    /**
     * The caller's view is reused each time the dialog's view is rebuilt, which is why
     * onDestroyView detaches it.
     */
    private View mCustomView;

    public static MessageDialog newInstance() {
        MessageDialog fragment = new MessageDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public MessageDialog setCallback(ButtonCallback callback) {
        mButtonCallback = callback;
        return this;
    }

    public MessageDialog setPositiveCallback(SingleButtonCallback callback) {
        mPositiveCallback = callback;
        return this;
    }

    public MessageDialog setNegativeCallback(SingleButtonCallback callback) {
        mNegativeCallback = callback;
        return this;
    }

    public MessageDialog setTitle(String mTitle) {
        // A null String is ignored and keeps any earlier title, unlike updateTitle, which clears
        // it.
        if (mTitle != null)
            this.mTitle = new SpannableString(mTitle);
        return this;
    }

    public MessageDialog setTitle(Spannable mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public MessageDialog setContent(Spannable mMessage) {
        this.mMessage = mMessage;
        return this;
    }

    public MessageDialog setContent(String mMessage) {
        if (mMessage != null)
            this.mMessage = new SpannableString(mMessage);
        return this;
    }

    public MessageDialog setNegative(boolean isNegative) {
        this.isNegative = isNegative;
        return this;
    }

    public MessageDialog setIcon(int id) {
        mIconId = id;
        return this;
    }

    public MessageDialog setAnimation(int id) {
        mAnimationId = id;
        return this;
    }

    public MessageDialog setPositive(String mPositive) {
        this.mPositive = mPositive;
        return this;
    }

    public MessageDialog setNegative(String mNegative) {
        this.mNegative = mNegative;
        return this;
    }

    public MessageDialog setCustomView(View view) {
        mCustomView = view;
        return this;
    }

    /**
     * Builds a full-screen Dialog with the AppDialog style and no title bar. The RelativeLayout is
     * only initial content until DialogFragment installs the view from onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity(), R.style.AppDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rl);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //set Dialog to full Screen
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        // FLAG_DIM_BEHIND dims what lies behind at the window's existing dimAmount, which is not
        // changed here.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_overlay_message, null);
        mUnbinder = ButterKnife.bind(this, view);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A View can have only one parent, so without this removal the next init would fail in
        // addView when the dialog's view is rebuilt.
        if (mCustomViewContainer != null && mCustomView != null) {
            mCustomViewContainer.removeView(mCustomView);
        }
        super.onDestroyView();
    }

    private void init() {

        if (mPositive != null) {
            mPositiveButton.setText(mPositive);
            mPositiveButton.setVisibility(View.VISIBLE);
            mPositiveButton.setOnClickListener(this);
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }

        // Example: setNegative("Cancel") with setNegative(false) hides the negative button and
        // shows "Cancel" on the second button. Without negative text, both stay hidden.
        if (mNegative != null) {

            if (isNegative) {
                mSecondButton.setVisibility(View.GONE);
                mNegativeButton.setText(mNegative);
                mNegativeButton.setVisibility(View.VISIBLE);
                mNegativeButton.setOnClickListener(this);
            } else {
                mSecondButton.setVisibility(View.VISIBLE);
                mSecondButton.setText(mNegative);
                mNegativeButton.setVisibility(View.GONE);
                mSecondButton.setOnClickListener(this);
            }

        } else {
            mSecondButton.setVisibility(View.GONE);
            mNegativeButton.setVisibility(View.GONE);
        }


        // An empty message or title counts as unset, so setContent("") hides the message view just
        // as null does.
        if (mMessage != null && mMessage.length() > 0) {
            mMessageText.setText(mMessage);
            mMessageText.setVisibility(View.VISIBLE);
        } else {
            mMessageText.setVisibility(View.GONE);
        }

        if (mImageView != null) {
            if (mIconId != -1) {
                mImageView.setImageResource(mIconId);
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }

        if (mAnimation != null) {
            if (mAnimationId != -1) {
                mAnimation.setAnimation(mAnimationId);
                mAnimation.setVisibility(View.VISIBLE);
            } else {
                mAnimation.setVisibility(View.GONE);
            }
        }

        if (mTitle != null && mTitle.length() > 0) {
            mTitleText.setText(mTitle);
            mTitleText.setVisibility(View.VISIBLE);
        } else {
            mTitleText.setVisibility(View.GONE);
        }

        // The container is shown only when a custom view is set, and that view is added as the
        // container's last child.
        if (mCustomView != null) {
            mCustomViewContainer.addView(mCustomView);
            mCustomViewContainer.setVisibility(View.VISIBLE);
        } else {
            mCustomViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A SingleButtonCallback wins over ButtonCallback and always dismisses after it runs.
        // ButtonCallback dismisses only when onPositive returns true, so returning false keeps the
        // dialog open. With neither set, the tap just dismisses.
        if (id == R.id.dialog_message_positive_button) {

            if (mPositiveCallback != null) {
                mPositiveCallback.onClick(this);
                dismissAllowingStateLoss();
            } else if (mButtonCallback != null) {
                if (mButtonCallback.onPositive(this)) {
                    dismissAllowingStateLoss();
                }
            } else {
                dismissAllowingStateLoss();
            }

        } else if (id == R.id.dialog_message_negative_button || id == R.id.dialog_message_second_button) {

            if (mNegativeCallback != null) {
                mNegativeCallback.onClick(this);
                dismissAllowingStateLoss();
            } else if (mButtonCallback != null) {
                if (mButtonCallback.onNegative(this)) {
                    dismissAllowingStateLoss();
                }
            } else {
                dismissAllowingStateLoss();
            }
        }

    }


    /**
     * Passing false blocks dismissal by back press and outside tap; the buttons still dismiss
     * through onClick.
     */
    public MessageDialog cancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    /**
     * Unlike setTitle, null clears the title. Once the fragment is added, the title view is
     * updated at once by init's rule; before that, only the field changes and init applies it
     * later.
     */
    public void updateTitle(String title) {
        this.mTitle = title != null ? new SpannableString(title) : null;

        if (isAdded()) {
            if (mTitle != null && mTitle.length() > 0) {
                mTitleText.setText(mTitle);
                mTitleText.setVisibility(View.VISIBLE);
            } else {
                mTitleText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Receives a tap on one button; the dialog dismisses itself afterwards, whatever the callback
     * does.
     */
    public interface SingleButtonCallback {
        public void onClick(MessageDialog dialog);
    }

    /**
     * Handles both buttons; each method returns true to let the dialog dismiss, or false to keep
     * it showing.
     */
    public interface ButtonCallback {
        public boolean onPositive(MessageDialog dialog);

        public boolean onNegative(MessageDialog dialog);
    }
}
