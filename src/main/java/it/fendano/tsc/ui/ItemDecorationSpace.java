/*
 * Pads every RecyclerView item by the same inset on all four sides. The inset comes from a
 * dimension resource converted to pixels, so neighbouring items sit two insets apart and the list
 * edges get one.
 */
package it.fendano.tsc.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;

public class ItemDecorationSpace extends RecyclerView.ItemDecoration
{
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int mInsets;

    private Drawable mDivider;

    /**
     * The default inset is the padding_16 dimension. getDimensionPixelSize rounds it to whole
     * pixels, and a non-zero size gives at least one pixel.
     */
    public ItemDecorationSpace(Context context)
    {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.padding_16);
    }


    /**
     * margin must be a dimension resource id, not a pixel count; passing a raw number such as 16
     * makes the lookup throw Resources.NotFoundException.
     */
    public ItemDecorationSpace(Context context, int margin)
    {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        mInsets = context.getResources().getDimensionPixelSize(margin);
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // With a 16 px inset, two stacked items end up 32 px apart, while the first and last keep
        // 16 px to the list edge.
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
    }
}
