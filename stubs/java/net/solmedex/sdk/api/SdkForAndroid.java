/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The SDK entry point, one BlueIDMobileDevice per application. */
package net.solmedex.sdk.api;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class SdkForAndroid {

    private static final Map<Context, BlueIDMobileDevice> sInstances = new WeakHashMap<>();

    private SdkForAndroid() {
    }

    public static synchronized BlueIDMobileDevice getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BlueIDMobileDevice device = sInstances.get(application);
        if (device == null) {
            device = new BlueIDMobileDevice();
            sInstances.put(application, device);
        }
        return device;
    }
}
