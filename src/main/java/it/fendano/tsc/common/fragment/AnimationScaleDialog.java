/*
 * Shows a full-screen, non-cancelable dialog with an optional image, title and text over a dimmed
 * background, then closes itself once an animation it listens to ends. Callers build it with
 * newInstance, set the image, title, text and callback through the chained setters, and then call
 * show. onCreateDialog builds the window, onCreateView inflates dialog_scale_animation, and init
 * copies the stored values into the bound views. onAnimationEnd waits 1000 ms on mHandler, calls
 * Callback.onClose and dismisses, and onDestroy drops that pending close.
 */
package it.fendano.tsc.common.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.common.R;
import it.fendano.tsc.common.R;

public class AnimationScaleDialog extends BaseDialogFragment implements Animation.AnimationListener {

    @BindView(R.id.dialog_scale_animation_image)
    ImageView imageView;
    @BindView(R.id.dialog_scale_animation_title)
    TextView titleView;
    @BindView(R.id.dialog_scale_animation_text)
    TextView textView;

    private static AnimationScaleDialog dialog;
    private Unbinder mUnbinder;
    Callback mCallback;
    /**
     * Zero means no image: init only applies values above zero, so otherwise the layout's own
     * image stays.
     */
    private int mImageResourceId;
    /**
     * init reads the title and text once, when the view is created, so setters called after that
     * leave the shown views unchanged. They live only in fields, not in the arguments, so an
     * instance the framework recreates starts with both null, and init hides those views.
     */
    private String mTitle;
    private String mText;
    private final Handler mHandler = new Handler();

    public static AnimationScaleDialog newInstance() {
        AnimationScaleDialog fragment = new AnimationScaleDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public AnimationScaleDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The placeholder RelativeLayout gives the dialog full-screen content. DialogFragment then
        // sets the view returned by onCreateView as the dialog's content, replacing it.
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity(), R.style.AppDialog);
        // requestWindowFeature has to come before setContentView, because a window rejects feature
        // requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rl);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.8f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // A transparent window background leaves only the inflated layout visible over the 0.8
        // dim.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_scale_animation, null);
        mUnbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        setCancelable(false);
        if (mTitle != null)
            titleView.setText(mTitle);
        else
            titleView.setVisibility(View.GONE);


        if (mText != null)
            textView.setText(mText);
        else
            textView.setVisibility(View.GONE);

        if (mImageResourceId > 0)
            imageView.setImageResource(mImageResourceId);
    }

    public int getImageResourceId() {
        return mImageResourceId;
    }

    public AnimationScaleDialog setImageResourceId(int mImageResourceId) {
        this.mImageResourceId = mImageResourceId;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public AnimationScaleDialog setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public String getText() {
        return mText;
    }

    public AnimationScaleDialog setText(String mText) {
        this.mText = mText;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A close still pending when the dialog goes is dropped with it.
        mHandler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Exceptions from showing, such as a commit after the state was saved, are caught and dropped,
     * so the caller gets neither a dialog nor an error.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "progress-dialog");
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Same close sequence as AnimationDialog with a 1000 ms delay: callback first, then
        // dismiss, which may follow a saved state.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null)
                    mCallback.onClose();
                dismissAllowingStateLoss();
            }
        }, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public interface Callback {
        void onClose();
    }
}
