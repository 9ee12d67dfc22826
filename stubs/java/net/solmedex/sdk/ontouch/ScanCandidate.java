/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. A lock heard in a Bluetooth scan. It matches when it is one of this device's
 * secured objects with the on-touch command on Bluetooth; it is in range when heard at the
 * configured strength. Candidates order by signal strength, the strongest being the greatest. */
package net.solmedex.sdk.ontouch;

import net.solmedex.sdk.api.SecuredObject;

final class ScanCandidate implements Comparable<ScanCandidate> {

    private final SecuredObject mDevice;
    private final int mRssi;
    private final boolean mMatching;
    private final boolean mInRange;

    ScanCandidate(SecuredObject device, int rssi, boolean matching, boolean inRange) {
        mDevice = device;
        mRssi = rssi;
        mMatching = matching;
        mInRange = inRange;
    }

    /** The secured object heard; null when it is none of this device's. */
    SecuredObject getDevice() {
        return mDevice;
    }

    int getRssi() {
        return mRssi;
    }

    boolean isMatching() {
        return mMatching;
    }

    boolean isInRange() {
        return mInRange;
    }

    @Override
    public int compareTo(ScanCandidate other) {
        return Integer.compare(mRssi, other.mRssi);
    }
}
