package it.fendano.tsc.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image helpers.
 */
public class ImageUtils {

    /**
     * Shows the image at uri in imageView, cropped to fill it. For a video the first frame is
     * shown.
     */
    public static void updateThumbnail(FragmentActivity activity, Uri uri, ImageView imageView, boolean isVideo) {
        GlideRequest<Drawable> request = GlideApp.with(activity).load(uri).centerCrop();
        if (isVideo) {
            request = request.apply(RequestOptions.frameOf(0));
        }
        request.into(imageView);
    }
}
