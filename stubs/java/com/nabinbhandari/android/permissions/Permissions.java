/* Stand-in for nabinbhandari Android Permissions (not served by Maven Central): checks the runtime
 * permissions with ContextCompat, asks Android for the missing ones through the transparent
 * PermissionsActivity and reports the outcome to a PermissionHandler. Only the members the app
 * calls: check(Context, String[], String, Options, PermissionHandler) and the Options setters. */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;

public class Permissions {

    /**
     * The handler and caller of the request in progress. They are handed to PermissionsActivity
     * through these fields, because neither fits in an Intent.
     */
    static PermissionHandler pendingHandler;
    static Context pendingContext;

    private Permissions() {
    }

    /**
     * Calls handler.onGranted() at once when every permission is already granted. Otherwise
     * PermissionsActivity asks for the missing ones and calls the handler when Android answers.
     * rationale, when not null, is shown before the request; options may be null (defaults).
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        pendingContext = context;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale)
                .putExtra(PermissionsActivity.EXTRA_OPTIONS, options != null ? options : new Options());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Texts of the dialog shown for permissions the user blocked ("don't ask again"), and whether
     * that dialog is shown at all.
     */
    public static class Options implements Serializable {
        String settingsText = "Settings";
        String settingsDialogTitle = "Permissions required";
        String settingsDialogMessage = "Required permissions have been blocked. Please allow them from the app settings.";
        boolean sendBlockedToSettings = false;

        public Options setSettingsText(String settingsText) {
            this.settingsText = settingsText;
            return this;
        }

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }

        public Options setSettingsDialogMessage(String settingsDialogMessage) {
            this.settingsDialogMessage = settingsDialogMessage;
            return this;
        }

        /**
         * With true, a permission the user had already blocked leads to a dialog that opens the
         * app's system settings page (unless the handler's onBlocked returns true).
         */
        public Options sendDontAskAgainToSettings(boolean send) {
            this.sendBlockedToSettings = send;
            return this;
        }
    }
}
