/* Stand-in for nabinbhandari Android Permissions (not served by Maven Central): the callback of
 * Permissions.check. onGranted is required; the others have the defaults the app's overrides call
 * through super. */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {

    /** Every requested permission is granted. */
    public abstract void onGranted();

    /** At least one permission was refused. The default shows a short toast. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Some permissions were already blocked ("don't ask again") before this request. Return true
     * when handled here; false lets Permissions show the settings dialog if the options ask for
     * it, or else report onDenied.
     */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }

    /** The user blocked some permissions in this very request. The default reports onDenied. */
    public void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                              ArrayList<String> deniedPermissions) {
        onDenied(context, deniedPermissions);
    }
}
