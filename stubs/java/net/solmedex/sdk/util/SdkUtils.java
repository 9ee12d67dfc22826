/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The cache of Bluetooth devices found by name, which OnTouchReceiver fills
 * and clears. */
package net.solmedex.sdk.util;

import android.bluetooth.BluetoothDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkUtils {

    private static final Map<String, BluetoothDevice> sFoundDevices = new ConcurrentHashMap<>();

    private SdkUtils() {
    }

    public static void addFoundBluetoothDevice(String deviceName, BluetoothDevice device) {
        if (deviceName != null && device != null) {
            sFoundDevices.put(deviceName, device);
        }
    }

    /** The device last found under deviceName, or null. */
    public static BluetoothDevice getFoundBluetoothDevice(String deviceName) {
        return sFoundDevices.get(deviceName);
    }

    public static void clearBluetoothCache() {
        sFoundDevices.clear();
    }
}
