/*
 * Shows an image and, when that image is a frame animation, starts it automatically whenever a new
 * image is set and again once inflation from XML finishes. Callers can also wait for the end of
 * the animation: checkIfAnimationDone reschedules itself on a Handler until the last frame is on
 * screen, then fires the Callback.
 */
package it.fendano.tsc.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AnimationProgress extends AppCompatImageView {

    public AnimationProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationProgress(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setImageResource(int resId) {
        // Starting here means a newly set animation runs without a separate call, while a
        // non-animated image is simply shown.
        super.setImageResource(resId);
        startAnimation();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        startAnimation();
    }

    public void startAnimation() {
        // The instanceof test is also false for null, so any drawable that is not an
        // AnimationDrawable is left untouched.
        if (getDrawable() != null && getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)getDrawable()).start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Covers an animation supplied by the layout XML, once inflation has finished.
        startAnimation();
    }

    // Polls until the animation shows its last frame, then notifies the callback
    public void checkIfAnimationDone(final Callback callback) {
        // For any other drawable, nothing is posted and the callback is never called.
        if (getDrawable() != null && getDrawable() instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            // Delay between polls in milliseconds, so the end is noticed up to this long after the
            // last frame appears.
            int timeBetweenChecks = 600;
            // The no-argument Handler uses the calling thread's Looper, so this must be called on
            // a thread that has one, and the callback runs on that thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Compares frame objects by identity: with 5 frames the check passes only when
                    // getCurrent() is getFrame(4); otherwise a fresh call schedules another poll.
                    if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
                        checkIfAnimationDone(callback);
                    } else {
                        callback.onAnimationFinish();
                    }
                }
            }, timeBetweenChecks);
        }
    }

    public interface Callback {
        void onAnimationFinish();
    }
}
