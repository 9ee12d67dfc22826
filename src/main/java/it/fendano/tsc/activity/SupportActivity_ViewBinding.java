/*
 * Binds the three annotated view fields of SupportActivity: a constructor looks up each id in the
 * given view, or in the activity's decor view, and assigns it to the field; unbind clears the
 * fields again.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SupportActivity_ViewBinding implements Unbinder {

    private SupportActivity target;

    public SupportActivity_ViewBinding(SupportActivity target) {
        // Without an explicit root view, the ids are searched in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public SupportActivity_ViewBinding(SupportActivity target, View source) {
        this.target = target;

        // The quoted field name labels the error raised when a view is missing or has the wrong
        // type.
        target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.activity_support_fragment_container, "field 'mFragmentContainer'", ViewGroup.class);
        target.mStartChatOrSendMailButton = Utils.findRequiredViewAsType(source, R.id.activity_support_start_chat_or_send_mail_button, "field 'mStartChatOrSendMailButton'", Button.class);
        target.mShareButton = Utils.findRequiredViewAsType(source, R.id.activity_support_share_button, "field 'mShareButton'", Button.class);
    }

    @Override
    public void unbind() {
        SupportActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentContainer = null;
        target.mStartChatOrSendMailButton = null;
        target.mShareButton = null;
    }
}
