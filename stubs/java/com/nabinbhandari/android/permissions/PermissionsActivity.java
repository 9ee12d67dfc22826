/* Stand-in for nabinbhandari Android Permissions (not served by Maven Central): the transparent
 * activity that asks Android for the missing permissions and reports the answer to the pending
 * PermissionHandler. It must be declared in the app manifest with a translucent theme. */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_OPTIONS = "options";

    private static final int REQUEST_CODE = 6937;
    private static final String PREFS = "nabinbhandari_permissions";

    private ArrayList<String> mPermissions;
    private Permissions.Options mOptions;
    /** Permissions asked before whose rationale Android no longer offers: the user blocked them. */
    private final ArrayList<String> mBlockedBefore = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        mOptions = (Permissions.Options) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (mPermissions == null || mOptions == null || Permissions.pendingHandler == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // Recreated while Android's dialog was up: its answer comes to this instance.
            return;
        }
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        for (String permission : mPermissions) {
            if (prefs.getBoolean(permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                mBlockedBefore.add(permission);
            }
        }
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        if (rationale != null && mBlockedBefore.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> deny(new ArrayList<>(mPermissions)))
                    .setOnCancelListener(dialog -> deny(new ArrayList<>(mPermissions)))
                    .show();
        } else {
            request();
        }
    }

    private void request() {
        ActivityCompat.requestPermissions(this, mPermissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> blocked = new ArrayList<>();
        ArrayList<String> justBlocked = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            editor.putBoolean(permissions[i], true);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            denied.add(permissions[i]);
            if (mBlockedBefore.contains(permissions[i])) {
                blocked.add(permissions[i]);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                justBlocked.add(permissions[i]);
            }
        }
        editor.apply();
        // An empty answer means the request was interrupted: nothing was granted.
        if (permissions.length == 0) {
            denied.addAll(mPermissions);
        }

        PermissionHandler handler = Permissions.pendingHandler;
        Context context = callerContext();
        if (denied.isEmpty()) {
            clearPending();
            finish();
            handler.onGranted();
        } else if (!blocked.isEmpty()) {
            if (handler.onBlocked(context, blocked)) {
                clearPending();
                finish();
            } else if (mOptions.sendBlockedToSettings) {
                showSettingsDialog(denied);
            } else {
                deny(denied);
            }
        } else if (!justBlocked.isEmpty()) {
            clearPending();
            finish();
            handler.onJustBlocked(context, justBlocked, denied);
        } else {
            deny(denied);
        }
    }

    /** Offers the app's settings page; leaving the dialog without going there counts as denied. */
    private void showSettingsDialog(final ArrayList<String> denied) {
        new AlertDialog.Builder(this)
                .setTitle(mOptions.settingsDialogTitle)
                .setMessage(mOptions.settingsDialogMessage)
                .setPositiveButton(mOptions.settingsText, (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                    deny(denied);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> deny(denied))
                .setOnCancelListener(dialog -> deny(denied))
                .show();
    }

    private void deny(ArrayList<String> denied) {
        PermissionHandler handler = Permissions.pendingHandler;
        Context context = callerContext();
        clearPending();
        finish();
        if (handler != null) {
            handler.onDenied(context, denied);
        }
    }

    private Context callerContext() {
        return Permissions.pendingContext != null ? Permissions.pendingContext : this;
    }

    private static void clearPending() {
        Permissions.pendingHandler = null;
        Permissions.pendingContext = null;
    }
}
