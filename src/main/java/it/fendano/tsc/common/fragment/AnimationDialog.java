package it.fendano.tsc.common.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.common.R;
import it.fendano.tsc.common.R;
import it.fendano.tsc.common.widget.AnimationProgress;

/**
 * Non-cancelable progress dialog that inflates a caller-supplied layout and closes itself three
 * seconds after its AnimationProgress reports completion.
 */
public class AnimationDialog extends BaseDialogFragment implements AnimationProgress.Callback {

    @BindView(R.id.dialog_animation_image)
    AnimationProgress mAnimationImage;
    private static AnimationDialog dialog;
    private Unbinder mUnbinder;
    Callback mCallback;
    private int layoutId;

    /**
     * layoutId must name a layout containing dialog_animation_image, because binding that view is
     * required.
     */
    public static AnimationDialog newInstance(int layoutId) {
        AnimationDialog fragment = new AnimationDialog();
        fragment.setArguments(new Bundle());
        fragment.layoutId = layoutId;
        return fragment;
    }

    public AnimationDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.8f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(layoutId, null);
        mUnbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        // Registers this dialog as the AnimationProgress callback, so onAnimationFinish drives the
        // close.
        mAnimationImage.checkIfAnimationDone(this);
        // Back presses and outside touches do nothing; only the delayed close in onAnimationFinish
        // dismisses it.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Exceptions from show are dropped, so the caller gets no signal when the dialog was not
     * added.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "progress-dialog");
        } catch (Exception e) {

        }
    }

    @Override
    public void onAnimationFinish() {
        // The no-argument Handler posts to the calling thread's looper, so this must run on a
        // looper thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs before dismiss, while the dialog is still showing.
                if (mCallback != null)
                    mCallback.onClose();
                dismiss();
            }
        }, 3000);
    }

    public interface Callback {
        void onClose();
    }
}
