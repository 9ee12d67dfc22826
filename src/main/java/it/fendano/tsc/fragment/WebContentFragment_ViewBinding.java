/*
 * Butter Knife binding for WebContentFragment. It stores the WebView and the progress layout,
 * found by ID in the inflated view, in the fragment's fields. unbind sets both fields back to
 * null.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WebContentFragment_ViewBinding implements Unbinder {
    private WebContentFragment target;

    public WebContentFragment_ViewBinding(WebContentFragment target, View source) {
        this.target = target;

        // Throws when an ID is missing from the layout or its view is of another type.
        target.webview = Utils.findRequiredViewAsType(source, R.id.fragment_webcontent_webview, "field 'webview'", WebView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.fragment_webcontent_progress, "field 'progressLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        WebContentFragment target = this.target;
        // A second unbind throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.progressLayout = null;
    }
}
