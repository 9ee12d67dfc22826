/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. A way of reaching a secured object, by type (e.g. "btlespp", Bluetooth LE
 * serial). */
package net.solmedex.sdk.api;

public final class Channel {

    private final String mType;

    Channel(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType;
    }
}
