/* Stand-in for CircleProgressView by eralpyesilyurt (not served by Maven Central): a ring whose arc
 * shows a progress from 0 to 100, optionally with the percentage in the middle, that can move to a
 * new value over a given time. */
package com.eralp.circleprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleProgressView extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final List<ProgressAnimationListener> mListeners = new ArrayList<>();

    private float mProgress = 0f;
    private float mStartAngle = -90f;
    private boolean mTextEnabled = true;
    private TimeInterpolator mInterpolator;
    private ValueAnimator mAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(stroke);
        mBackgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#004379"));
        mTextPaint.setColor(Color.parseColor("#004379"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public float getProgress() {
        return mProgress;
    }

    /** Sets the progress (0-100) at once, stopping a running animation. */
    public void setProgress(float progress) {
        cancelAnimation();
        applyProgress(progress);
    }

    /** Moves the progress from its current value to progress (0-100) in duration ms. */
    public void setProgressWithAnimation(float progress, int duration) {
        cancelAnimation();
        final ValueAnimator animator = ValueAnimator.ofFloat(mProgress, clamp(progress));
        animator.setDuration(Math.max(0, duration));
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            applyProgress(value);
            for (ProgressAnimationListener l : new ArrayList<>(mListeners)) {
                l.onValueChanged(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCancelled) {
                    for (ProgressAnimationListener l : new ArrayList<>(mListeners)) {
                        l.onAnimationEnd();
                    }
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    public void addAnimationListener(ProgressAnimationListener listener) {
        mListeners.add(listener);
    }

    /** Angle in degrees where the arc begins; 0 is three o'clock, 90 six o'clock. */
    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public void setTextEnabled(boolean textEnabled) {
        mTextEnabled = textEnabled;
        invalidate();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator running = mAnimator;
            mAnimator = null;
            running.cancel();
        }
    }

    private void applyProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
    }

    private static float clamp(float progress) {
        return Math.max(0f, Math.min(100f, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mProgressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mArcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mArcBounds, mBackgroundPaint);
        canvas.drawArc(mArcBounds, mStartAngle, 360f * mProgress / 100f, false, mProgressPaint);
        if (mTextEnabled) {
            float y = mArcBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(Math.round(mProgress) + "%", mArcBounds.centerX(), y, mTextPaint);
        }
    }
}
