/*
 * A TextView with a checked state: setChecked and toggle flip a flag, publish it as state_checked
 * so state-list drawables and colors follow it, and tell an optional listener.
 */
package it.fendano.tsc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

public class CheckableTextView  extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked=false;

    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state and notifies, so setting the same value
        // again is silent.
        if(mChecked!=checked){
            mChecked = checked;
            refreshDrawableState();

            // The listener receives the new value after the drawable state has already been
            // refreshed.
            if(mOnCheckedChangeListener!=null)mOnCheckedChangeListener.onCheckedChanged(this,mChecked);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace +1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener=listener;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(CheckableTextView view, boolean isChecked);
    }
}
