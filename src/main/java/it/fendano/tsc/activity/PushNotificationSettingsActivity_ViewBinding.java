/*
 * Puts the activity's footer button into its mSave field and clears the field again on unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class PushNotificationSettingsActivity_ViewBinding implements Unbinder {
    private PushNotificationSettingsActivity target;

    public PushNotificationSettingsActivity_ViewBinding(PushNotificationSettingsActivity target) {
        // With no source view given, the window's decor view becomes the root that is searched for
        // the button.
        this(target, target.getWindow().getDecorView());
    }

    public PushNotificationSettingsActivity_ViewBinding(PushNotificationSettingsActivity target, View source) {
        this.target = target;

        // The lookup throws if the footer button is missing from the layout or is not a Button.
        target.mSave = Utils.findRequiredViewAsType(source, R.id.activity_footer_button, "field 'mSave'", Button.class);
    }

    @Override
    public void unbind() {
        PushNotificationSettingsActivity target = this.target;
        // A second unbind throws because the target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSave = null;
    }
}
