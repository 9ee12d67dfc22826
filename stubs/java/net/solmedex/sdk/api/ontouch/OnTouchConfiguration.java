/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. How the "on touch" opening works: the channel the found locks are opened on,
 * the command sent, whether the first good candidate is opened at once (immediate mode) or the
 * strongest one after a short collection window, and the signal strength a lock must reach to count
 * as in range. */
package net.solmedex.sdk.api.ontouch;

public class OnTouchConfiguration {

    public enum OnTouchChannel {
        BLUETOOTH
    }

    private final OnTouchChannel mChannel;
    private final String mCommandId;
    private final boolean mImmediateMode;
    private final int mRssiThreshold;

    public OnTouchConfiguration(OnTouchChannel channel, String commandId, boolean immediateMode, int rssiThreshold) {
        mChannel = channel;
        mCommandId = commandId;
        mImmediateMode = immediateMode;
        mRssiThreshold = rssiThreshold;
    }

    public OnTouchChannel getChannel() {
        return mChannel;
    }

    public String getCommandId() {
        return mCommandId;
    }

    public boolean isImmediateMode() {
        return mImmediateMode;
    }

    /** In dBm; a lock heard at this strength or stronger is in range. */
    public int getRssiThreshold() {
        return mRssiThreshold;
    }
}
