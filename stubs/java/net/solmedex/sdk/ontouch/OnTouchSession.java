/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The on-touch state OnTouchReceiver works with: the configuration, the
 * display and Bluetooth state, turning scanned locks into candidates, and running the configured
 * command on one, one command at a time, through the BlueIDMobileDevice. */
package net.solmedex.sdk.ontouch;

import net.solmedex.sdk.api.BlueIDMobileDevice;
import net.solmedex.sdk.api.Channel;
import net.solmedex.sdk.api.Command;
import net.solmedex.sdk.api.CommandExecutionResponse;
import net.solmedex.sdk.api.SecuredObject;
import net.solmedex.sdk.api.exceptions.RemoteException;
import net.solmedex.sdk.api.ontouch.OnTouchConfiguration;

import java.util.List;
import java.util.UUID;

final class OnTouchSession {

    enum StateEvent {
        DISPLAY_ON,
        DISPLAY_OFF,
        BLUETOOTH_ON,
        BLUETOOTH_OFF
    }

    private static final String BLUETOOTH_CHANNEL = "btlespp";

    private final BlueIDMobileDevice mDevice;
    private final OnTouchConfiguration mConfiguration;
    private volatile boolean mCommandRunning;
    private volatile boolean mDisplayOn = true;
    private volatile boolean mBluetoothOn = true;

    OnTouchSession(BlueIDMobileDevice device, OnTouchConfiguration configuration) {
        mDevice = device;
        mConfiguration = configuration;
    }

    BlueIDMobileDevice getDevice() {
        return mDevice;
    }

    boolean isImmediateMode() {
        return mConfiguration.isImmediateMode();
    }

    OnTouchConfiguration.OnTouchChannel getChannel() {
        return mConfiguration.getChannel();
    }

    boolean isCommandRunning() {
        return mCommandRunning;
    }

    void handleStateEvent(StateEvent event) {
        switch (event) {
            case DISPLAY_ON:
                mDisplayOn = true;
                break;
            case DISPLAY_OFF:
                mDisplayOn = false;
                break;
            case BLUETOOTH_ON:
                mBluetoothOn = true;
                break;
            case BLUETOOTH_OFF:
                mBluetoothOn = false;
                break;
        }
    }

    /**
     * A lock advertises its secured object id as its device name. Returns null while nothing can
     * be opened (display or Bluetooth off, SDK not initialized).
     */
    ScanCandidate createCandidate(String deviceName, int rssi, List<UUID> serviceUuids) {
        if (!mDisplayOn || !mBluetoothOn || !mDevice.isInitialized()) {
            return null;
        }
        SecuredObject match = null;
        for (SecuredObject securedObject : mDevice.getSecuredObjects()) {
            if (securedObject.getId().equals(deviceName)) {
                match = securedObject;
                break;
            }
        }
        boolean matching = match != null && match.getChannelForCommand(BLUETOOTH_CHANNEL,
                match.getCommandById(mConfiguration.getCommandId())) != null;
        return new ScanCandidate(match, rssi, matching, rssi >= mConfiguration.getRssiThreshold());
    }

    /**
     * Sends the configured command to the candidate's lock on channelType. False when another
     * command is running or the lock refused.
     */
    boolean executeCommand(ScanCandidate candidate, String channelType) throws RemoteException {
        synchronized (this) {
            if (mCommandRunning) {
                return false;
            }
            mCommandRunning = true;
        }
        try {
            SecuredObject securedObject = candidate.getDevice();
            Command command = securedObject.getCommandById(mConfiguration.getCommandId());
            Channel channel = securedObject.getChannelForCommand(channelType, command);
            CommandExecutionResponse response = mDevice.executeCommand(securedObject, channel, command);
            return response.getResponseCode() == CommandExecutionResponse.SUCCESS;
        } finally {
            mCommandRunning = false;
        }
    }
}
