/*
 * Turns each image source in HTML text into a Drawable for a TextView, loading the image as a
 * bitmap through GlideApp. getDrawable returns a placeholder at once, and the placeholder is also
 * the Glide target. As Glide reports progress, failure or the finished bitmap, the placeholder
 * stores the new drawable, sizes it to fit the view's width, and sets the view's text again. The
 * outer context and text view are shared by every placeholder it creates.
 */
package it.fendano.tsc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html.ImageGetter that loads the images of HTML text as bitmaps with Glide.
 */
public class GlideImageGetter implements Html.ImageGetter {
    private Context mContext;
    private TextView mTextView = null;

    public GlideImageGetter() {
    }

    public GlideImageGetter(Context context, TextView textView) {
        this.mContext = context;
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The same object is returned to Html and given to Glide, so the bitmap that loads later
        // lands in the drawable Html already holds.
        BitmapDrawablePlaceholder bitmapDrawablePlaceholder;
        bitmapDrawablePlaceholder = new BitmapDrawablePlaceholder();

        GlideApp.with(mContext)
                .asBitmap()
                .load(source)
                .into(bitmapDrawablePlaceholder);
        return bitmapDrawablePlaceholder;
    }

    private class BitmapDrawablePlaceholder extends BitmapDrawable implements Target<Bitmap> {
        protected Drawable drawable;

        @SuppressWarnings("deprecation")
        BitmapDrawablePlaceholder() {
            // Starts from a 1x1 bitmap, so the placeholder has a valid drawable before any image
            // arrives.
            super(mContext.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until one of the load callbacks has supplied a drawable.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        private void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Holds the text view's measured width, not a padding. For a 1000x500 image in a view
            // 400 wide, temp = 500 * 400 / 1000 = 200, giving bounds of 400x200. If the view has
            // not been measured yet, that width is 0 and both bounds become 0.
            int paddingLeft = mTextView.getMeasuredWidth();
            // scale down images wider than the text view, keeping the aspect ratio
            if (width > paddingLeft) {
                int temp = (height * paddingLeft) / width;
                drawable.setBounds(0, 0, paddingLeft, temp);
                setBounds(0, 0, paddingLeft, temp);
            } else {
                drawable.setBounds(0, 0, width, height);
                setBounds(0, 0, width, height);
            }
            // Sets the same text again so the view lays out once more with the new bounds.
            mTextView.setText(mTextView.getText());
        }

        @Override
        public void onLoadStarted(Drawable placeholderDrawable) {
            // A null placeholder keeps whatever drawable is already shown.
            if (placeholderDrawable != null)
                setDrawable(placeholderDrawable);
        }


        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (errorDrawable != null)
                setDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // Wraps the bitmap with the context's resources before sizing it like any other
            // drawable.
            setDrawable(new BitmapDrawable(mContext.getResources(), resource));

        }


        @Override
        public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            if (placeholderDrawable != null)
                setDrawable(placeholderDrawable);
        }

        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // Posts the call so the size is read from the view on its next message loop turn,
            // after a pending layout.
            mTextView.post(() -> cb.onSizeReady(mTextView.getWidth(), mTextView.getHeight()));
        }


        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {

        }

        @Override
        public void setRequest(@Nullable Request request) {

        }

        @Nullable
        @Override
        public Request getRequest() {
            // No request is kept: setRequest stores nothing and this always returns null.
            return null;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }
    }


}
