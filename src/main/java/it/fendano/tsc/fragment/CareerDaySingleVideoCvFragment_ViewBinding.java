/*
 * Connects the single-video fragment's view fields to views in its inflated layout and routes taps
 * on the snippet image to previewSnippet; unbind undoes every assignment and can run only once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDaySingleVideoCvFragment_ViewBinding implements Unbinder {
    private CareerDaySingleVideoCvFragment target;

    /**
     * Kept so unbind can remove the click listener installed on it.
     */
    private View snippetImageView;

    public CareerDaySingleVideoCvFragment_ViewBinding(final CareerDaySingleVideoCvFragment target, View source) {
        this.target = target;

        View view;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.snippet_title, "field 'mTitleTextView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.snippet_image, "field 'mImageView' and method 'previewSnippet'");
        target.mImageView = Utils.castView(view, R.id.snippet_image, "field 'mImageView'", ImageView.class);
        snippetImageView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // opens the preview only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previewSnippet();
            }
        });

        target.mAction = Utils.findRequiredViewAsType(source, R.id.snippet_action, "field 'mAction'", TextView.class);

        target.mHeader = Utils.findRequiredViewAsType(source, R.id.snippet_header, "field 'mHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        CareerDaySingleVideoCvFragment target = this.target;
        // A second call throws, which is why the fragment nulls its Unbinder after calling it.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextView = null;
        target.mImageView = null;
        target.mAction = null;
        target.mHeader = null;

        // Removing the listener stops a tap on a view that is still around from reaching a
        // fragment whose fields are already null.
        snippetImageView.setOnClickListener(null);
        snippetImageView = null;
    }
}
