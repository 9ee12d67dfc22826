/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. Keeps the one on-touch session of the process. Its configuration: Bluetooth,
 * command "tokn" (the app's door-opening command), immediate mode, in range from -80 dBm. */
package net.solmedex.sdk.ontouch;

import android.content.Context;

import net.solmedex.sdk.api.BlueIDMobileDevice;
import net.solmedex.sdk.api.SdkForAndroid;
import net.solmedex.sdk.api.ontouch.OnTouchConfiguration;

final class OnTouchRegistry {

    private static final OnTouchConfiguration CONFIGURATION = new OnTouchConfiguration(
            OnTouchConfiguration.OnTouchChannel.BLUETOOTH, "tokn", true, -80);

    private static OnTouchSession sSession;

    private OnTouchRegistry() {
    }

    /** The session of the application's BlueIDMobileDevice, made anew when that device changed. */
    static synchronized OnTouchSession getOrCreateSession(Context context) {
        BlueIDMobileDevice device = SdkForAndroid.getInstance(context);
        if (sSession == null || sSession.getDevice() != device) {
            sSession = new OnTouchSession(device, CONFIGURATION);
        }
        return sSession;
    }

    /** The session, or null when no broadcast has created it yet. */
    static synchronized OnTouchSession getSession() {
        return sSession;
    }
}
