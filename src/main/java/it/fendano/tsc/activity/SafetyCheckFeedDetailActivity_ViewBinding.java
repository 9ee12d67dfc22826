/*
 * Binds the two text views of the safety check feed detail screen into the activity's mTitle and
 * mDescription fields, and clears them again on unbind. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches any given root view.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SafetyCheckFeedDetailActivity_ViewBinding implements Unbinder {

    private SafetyCheckFeedDetailActivity target;

    public SafetyCheckFeedDetailActivity_ViewBinding(SafetyCheckFeedDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SafetyCheckFeedDetailActivity_ViewBinding(SafetyCheckFeedDetailActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.safetycheck_feed_detail_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.safetycheck_feed_detail_description, "field 'mDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        SafetyCheckFeedDetailActivity target = this.target;
        // Clearing target before the fields makes a second unbind call throw here instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
    }
}
