/*
 * Binds and clears PushNotificationActivity's one view field, the notification RecyclerView, as
 * ButterKnife's Unbinder expects. The one-argument constructor searches the window's decor view,
 * so the layout must be set first. unbind throws if the bindings were already cleared.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class PushNotificationActivity_ViewBinding implements Unbinder {
    private PushNotificationActivity target;

    public PushNotificationActivity_ViewBinding(PushNotificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PushNotificationActivity_ViewBinding(PushNotificationActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notifications_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PushNotificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
