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
    private final Handler mHandler = new Handler();

    /**
     * layoutId must name a layout containing dialog_animation_image, because binding that view is
     * required. It is kept in the arguments, so a dialog recreated by the framework inflates it too.
     */
    public static AnimationDialog newInstance(int layoutId) {
        AnimationDialog fragment = new AnimationDialog();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putInt("layout_id", layoutId);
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
        layoutId = getArguments().getInt("layout_id");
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
        // A close still pending when the dialog goes is dropped with it.
        mHandler.removeCallbacksAndMessages(null);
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
        // The Handler was made on the thread that created the dialog, so the close runs on its
        // looper.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs before dismiss, while the dialog is still showing. The state
                // may already be saved, so the dismissal is allowed to lose it.
                if (mCallback != null)
                    mCallback.onClose();
                dismissAllowingStateLoss();
            }
        }, 3000);
    }

    public interface Callback {
        void onClose();
    }
}
