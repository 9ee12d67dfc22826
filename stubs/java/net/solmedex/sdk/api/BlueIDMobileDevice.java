/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. This phone as a BlueID mobile device. initialize()...withApiKey(key).now()
 * registers it with the trust center (the key must be one the trust center accepts) and gives its
 * device id; synchronize() fetches the secured objects granted to that id; executeCommand sends a
 * command to one of them, and only what was granted and synchronized is run. */
package net.solmedex.sdk.api;

import net.solmedex.sdk.api.exceptions.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BlueIDMobileDevice {

    private String mDeviceId;
    private final List<SecuredObject> mSecuredObjects = new ArrayList<>();

    BlueIDMobileDevice() {
    }

    public synchronized boolean isInitialized() {
        return mDeviceId != null;
    }

    public Initialization initialize() {
        return new Initialization();
    }

    /** Forgets the device id and the secured objects; initialize is needed again. */
    public synchronized void destroy() {
        mDeviceId = null;
        mSecuredObjects.clear();
    }

    /** Replaces the secured objects with those the trust center now grants to this device. */
    public void synchronize() throws RemoteException {
        String deviceId;
        synchronized (this) {
            deviceId = mDeviceId;
        }
        if (deviceId == null) {
            throw new RemoteException("SDK not initialized");
        }
        List<SecuredObject> objects = TrustCenter.getInstance().synchronize(deviceId);
        synchronized (this) {
            if (deviceId.equals(mDeviceId)) {
                mSecuredObjects.clear();
                mSecuredObjects.addAll(objects);
            }
        }
    }

    /** The secured objects of the last synchronize (a copy). */
    public synchronized List<SecuredObject> getSecuredObjects() {
        return new ArrayList<>(mSecuredObjects);
    }

    /**
     * Sends command to securedObject on channel. Refused (see CommandExecutionResponse) when the
     * object is not one of this device's, the command is not granted on it, or no channel of it
     * is given; otherwise the lock answers.
     */
    public CommandExecutionResponse executeCommand(SecuredObject securedObject, Channel channel, Command command)
            throws RemoteException {
        SecuredObject current = null;
        synchronized (this) {
            if (mDeviceId == null) {
                throw new RemoteException("SDK not initialized");
            }
            for (SecuredObject own : mSecuredObjects) {
                if (securedObject != null && own.getId().equals(securedObject.getId())) {
                    current = own;
                    break;
                }
            }
        }
        if (current == null) {
            return new CommandExecutionResponse(CommandExecutionResponse.UNKNOWN_SECURED_OBJECT,
                    "Not a secured object of this device");
        }
        Command granted = command != null ? current.getCommandById(command.getId()) : null;
        if (granted == null) {
            return new CommandExecutionResponse(CommandExecutionResponse.COMMAND_NOT_ALLOWED,
                    "Command not granted on " + current.getId());
        }
        if (channel == null || current.getChannelForCommand(channel.getType(), granted) == null) {
            return new CommandExecutionResponse(CommandExecutionResponse.CHANNEL_NOT_AVAILABLE,
                    "No channel of " + current.getId());
        }
        return TrustCenter.getInstance().execute(current.getId(), channel.getType(), granted.getId());
    }

    /** initialize().onDefaultProductionTrustCenter().withApiKey(key).now() */
    public class Initialization {
        private boolean mTrustCenterChosen;
        private String mApiKey;

        public Initialization onDefaultProductionTrustCenter() {
            mTrustCenterChosen = true;
            return this;
        }

        public Initialization withApiKey(String apiKey) {
            mApiKey = apiKey;
            return this;
        }

        /**
         * Registers the device and returns its id. Throws TimeDriftException when the clocks
         * differ too much, RemoteException when the key is refused.
         */
        public String now() throws RemoteException {
            if (!mTrustCenterChosen) {
                throw new IllegalStateException("No trust center chosen");
            }
            String deviceId = TrustCenter.getInstance().registerDevice(mApiKey);
            synchronized (BlueIDMobileDevice.this) {
                mDeviceId = deviceId;
                mSecuredObjects.clear();
            }
            return deviceId;
        }
    }
}
