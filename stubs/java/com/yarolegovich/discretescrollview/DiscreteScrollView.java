/* Stand-in for DiscreteScrollView by yarolegovich (not served by Maven Central): a horizontal
 * RecyclerView that stops with one item in the centre (the current item), reports scroll start,
 * progress and end to its ScrollStateChangeListeners and lets an item transformer change the items
 * by their distance from the centre. */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll state flows through one OnScrollListener. Leaving idle fires onScrollStart for
 * mCurrentItem. Each scrolled frame reapplies the transformer and reports onScroll. Returning to
 * idle takes the new current item from the PagerSnapHelper's centre view before firing
 * onScrollEnd. Unlike the library, whose list can also run vertically, this stub always lays its
 * items out horizontally.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * scrollPosition runs from 0 (at currentPosition) to -1 or 1 (at newPosition, left or
         * right of it).
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> mListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer mTransformer;
    private int mCurrentItem = 0;
    private int mTransitionTimeMillis = 150;
    private boolean mScrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(this);
        addItemDecoration(new CenterEdgeItemsDecoration());
        addOnScrollListener(new ScrollStateWatcher());
    }

    public void setOrientation(DSVOrientation orientation) {
        // The orientation argument is ignored, so the list always stays horizontal. The library's
        // setOrientation also accepts DSVOrientation.VERTICAL and switches the layout to vertical,
        // a value this stub's enum does not offer.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mTransformer = transformer;
        applyItemTransformation();
    }

    /** Time a scroll takes to move by one item. */
    public void setItemTransitionTimeMillis(int millis) {
        mTransitionTimeMillis = millis;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        @SuppressWarnings("unchecked")
        ScrollStateChangeListener<ViewHolder> cast = (ScrollStateChangeListener<ViewHolder>) listener;
        mListeners.add(cast);
    }

    /** Adapter position of the item in the centre. */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        if (!isValidPosition(position)) {
            return;
        }
        mCurrentItem = position;
        super.scrollToPosition(position);
        post(this::applyItemTransformation);
    }

    /**
     * Scrolls until the item at position is in the centre, telling the listeners when the scroll
     * starts and ends. When the view has not been laid out yet there is nothing to animate: the
     * item becomes current at once and the listeners hear start and end right away.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        if (!isValidPosition(position) || position == mCurrentItem && !mScrolling) {
            return;
        }
        if (getChildCount() == 0 || getWidth() == 0) {
            ViewHolder from = findViewHolderForAdapterPosition(mCurrentItem);
            for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                l.onScrollStart(from, mCurrentItem);
            }
            mCurrentItem = position;
            super.scrollToPosition(position);
            ViewHolder to = findViewHolderForAdapterPosition(position);
            for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                l.onScrollEnd(to, position);
            }
            return;
        }
        final int distance = Math.max(1, Math.abs(position - mCurrentItem));
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return mTransitionTimeMillis * distance;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                int itemWidth = getChildAt(0) != null ? Math.max(1, getChildAt(0).getWidth()) : Math.max(1, getWidth());
                return (float) mTransitionTimeMillis / itemWidth;
            }
        };
        scroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(scroller);
    }

    private boolean isValidPosition(int position) {
        return getAdapter() != null && position >= 0 && position < getAdapter().getItemCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        if (mTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float width = Math.max(1, child.getWidth());
            float position = Math.max(-1f, Math.min(1f, (childCenter - center) / width));
            mTransformer.transformItem(child, position);
        }
    }

    /** The child nearest to the centre. */
    private View findCenterChild() {
        return mSnapHelper.findSnapView(mLayoutManager);
    }

    private class ScrollStateWatcher extends OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState != SCROLL_STATE_IDLE && !mScrolling) {
                mScrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(mCurrentItem);
                for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                    l.onScrollStart(holder, mCurrentItem);
                }
            } else if (newState == SCROLL_STATE_IDLE && mScrolling) {
                mScrolling = false;
                View center = findCenterChild();
                if (center != null) {
                    mCurrentItem = getChildAdapterPosition(center);
                }
                ViewHolder holder = findViewHolderForAdapterPosition(mCurrentItem);
                for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                    l.onScrollEnd(holder, mCurrentItem);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            applyItemTransformation();
            if (!mScrolling || mListeners.isEmpty()) {
                return;
            }
            ViewHolder current = findViewHolderForAdapterPosition(mCurrentItem);
            if (current == null) {
                return;
            }
            View view = current.itemView;
            float offset = ((view.getLeft() + view.getRight()) / 2f - getWidth() / 2f) / Math.max(1, view.getWidth());
            float scrollPosition = Math.max(-1f, Math.min(1f, -offset));
            int newPosition = scrollPosition > 0 ? mCurrentItem + 1 : mCurrentItem - 1;
            ViewHolder next = isValidPosition(newPosition) ? findViewHolderForAdapterPosition(newPosition) : null;
            for (ScrollStateChangeListener<ViewHolder> l : mListeners) {
                l.onScroll(scrollPosition, mCurrentItem, newPosition, current, next);
            }
        }
    }

    /** Lets the first and the last item stop in the centre too. */
    private class CenterEdgeItemsDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position != 0 && position != count - 1 || parent.getWidth() == 0) {
                return;
            }
            int childWidth = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? view.getLayoutParams().width : view.getMeasuredWidth();
            if (childWidth <= 0) {
                view.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                childWidth = view.getMeasuredWidth();
            }
            int side = Math.max(0, (parent.getWidth() - childWidth) / 2);
            if (position == 0) {
                outRect.left = side;
            }
            if (position == count - 1) {
                outRect.right = side;
            }
        }
    }
}
