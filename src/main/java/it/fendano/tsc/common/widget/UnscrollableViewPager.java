/*
 * A ViewPager whose swiping stays off until setScrollEnabled(true). While off, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches and its children still
 * receive them.
 */
package it.fendano.tsc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UnscrollableViewPager extends ViewPager {

    public UnscrollableViewPager(Context context) {
        super (context);
    }

    public UnscrollableViewPager(Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    /**
     * Defaults to false, so a newly created pager ignores swipes.
     */
    private boolean scrollEnabled = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }
}
