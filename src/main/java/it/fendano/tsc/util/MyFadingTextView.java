package it.fendano.tsc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows a list of texts one after the other, fading each out and the next in. The
 * rotation runs while the view is attached, until stop is called.
 */
public class MyFadingTextView extends AppCompatTextView {

    // How long each text stays on screen, and how long each fade takes, in milliseconds.
    private static final long TIMEOUT = 4000;
    private static final long FADE_DURATION = 500;

    private String[] mTexts;
    private int mPosition;
    private boolean mStopped;

    private final Runnable mNextText = new Runnable() {
        @Override
        public void run() {
            fadeToNext();
        }
    };

    public MyFadingTextView(Context context) {
        super(context);
    }

    public MyFadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the first text and starts the rotation from it.
     */
    public void setTexts(String[] texts) {
        removeCallbacks(mNextText);
        mTexts = texts;
        mPosition = 0;
        mStopped = false;
        if (texts == null || texts.length == 0) {
            setText(null);
            return;
        }
        setText(texts[0]);
        schedule();
    }

    /**
     * Stops the rotation; the current text stays.
     */
    public void stop() {
        mStopped = true;
        removeCallbacks(mNextText);
    }

    /**
     * Index of the text shown now, in the array given to setTexts.
     */
    public int getPosition() {
        return mPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextText);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        removeCallbacks(mNextText);
        if (!mStopped && mTexts != null && mTexts.length > 1) {
            postDelayed(mNextText, TIMEOUT);
        }
    }

    private void fadeToNext() {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(FADE_DURATION);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mStopped || mTexts == null || mTexts.length == 0) {
                    return;
                }
                mPosition = (mPosition + 1) % mTexts.length;
                setText(mTexts[mPosition]);
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(FADE_DURATION);
                startAnimation(fadeIn);
                schedule();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fadeOut);
    }
}
