/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The trust center and the locks it manages, in this process. The real SDK
 * talks to BlueID's trust center, where the campus backend grants a user's doors to the device id
 * (baimosId) the app sent it. Here whoever plays the backend (its stand-in, a test) feeds it: the
 * API keys it accepts, the locks (secured objects) with the commands and channels they support, and
 * the grants of commands on locks to device ids. BlueIDMobileDevice registers devices and
 * synchronizes from it; the locks answer the commands and keep a log of what they ran. */
package net.solmedex.sdk.api;

import net.solmedex.sdk.api.exceptions.RemoteException;
import net.solmedex.sdk.api.exceptions.TimeDriftException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class TrustCenter {

    /** Largest difference between the device clock and the trust center's that is accepted. */
    public static final long MAX_CLOCK_DRIFT_MILLIS = 5 * 60 * 1000L;

    private static final TrustCenter INSTANCE = new TrustCenter();

    private final Set<String> mApiKeys = new HashSet<>();
    private final Set<String> mDevices = new HashSet<>();
    private final Map<String, Lock> mLocks = new LinkedHashMap<>();
    /** device id -> secured object id -> granted command ids */
    private final Map<String, Map<String, Set<String>>> mGrants = new HashMap<>();
    private long mClockOffsetMillis;

    private TrustCenter() {
    }

    public static TrustCenter getInstance() {
        return INSTANCE;
    }

    /** Lets SDK instances initialised with apiKey register devices. */
    public synchronized void addApiKey(String apiKey) {
        mApiKeys.add(apiKey);
    }

    /** Sets up a lock reachable on channelTypes (e.g. "btlespp") that runs commandIds (e.g. "tokn"). */
    public synchronized void addSecuredObject(String securedObjectId, String name, String[] channelTypes,
                                              String... commandIds) {
        mLocks.put(securedObjectId, new Lock(name, Arrays.asList(channelTypes), Arrays.asList(commandIds)));
    }

    /**
     * Grants the device the commands on the lock; they reach the device at its next synchronize.
     * The lock must exist and know the commands.
     */
    public synchronized void grant(String deviceId, String securedObjectId, String... commandIds) {
        Lock lock = mLocks.get(securedObjectId);
        if (lock == null) {
            throw new IllegalArgumentException("Unknown secured object " + securedObjectId);
        }
        for (String commandId : commandIds) {
            if (!lock.commandIds.contains(commandId)) {
                throw new IllegalArgumentException("Secured object " + securedObjectId + " has no command " + commandId);
            }
        }
        Map<String, Set<String>> deviceGrants = mGrants.get(deviceId);
        if (deviceGrants == null) {
            deviceGrants = new LinkedHashMap<>();
            mGrants.put(deviceId, deviceGrants);
        }
        Set<String> granted = deviceGrants.get(securedObjectId);
        if (granted == null) {
            granted = new LinkedHashSet<>();
            deviceGrants.put(securedObjectId, granted);
        }
        granted.addAll(Arrays.asList(commandIds));
    }

    /** Withdraws every grant of the device (effective at its next synchronize). */
    public synchronized void revokeAll(String deviceId) {
        mGrants.remove(deviceId);
    }

    /** Moves the trust center's clock away from the device's (to show the time drift check). */
    public synchronized void setClockOffsetMillis(long clockOffsetMillis) {
        mClockOffsetMillis = clockOffsetMillis;
    }

    /** Commands the lock has run, oldest first. */
    public synchronized List<String> getCommandLog(String securedObjectId) {
        Lock lock = mLocks.get(securedObjectId);
        return lock != null ? new ArrayList<>(lock.log) : new ArrayList<>();
    }

    /** Forgets keys, devices, locks, grants and the clock offset. */
    public synchronized void reset() {
        mApiKeys.clear();
        mDevices.clear();
        mLocks.clear();
        mGrants.clear();
        mClockOffsetMillis = 0;
    }

    synchronized String registerDevice(String apiKey) throws RemoteException {
        checkClock();
        if (apiKey == null || !mApiKeys.contains(apiKey)) {
            throw new RemoteException("API key not accepted by the trust center");
        }
        String deviceId = UUID.randomUUID().toString();
        mDevices.add(deviceId);
        return deviceId;
    }

    synchronized List<SecuredObject> synchronize(String deviceId) throws RemoteException {
        checkClock();
        if (!mDevices.contains(deviceId)) {
            throw new RemoteException("Unknown device " + deviceId);
        }
        List<SecuredObject> objects = new ArrayList<>();
        Map<String, Set<String>> deviceGrants = mGrants.get(deviceId);
        if (deviceGrants != null) {
            for (Map.Entry<String, Set<String>> grant : deviceGrants.entrySet()) {
                Lock lock = mLocks.get(grant.getKey());
                if (lock != null) {
                    objects.add(new SecuredObject(grant.getKey(), lock.name, new ArrayList<>(grant.getValue()), lock.channelTypes));
                }
            }
        }
        return objects;
    }

    /** The lock runs the command when it knows it and is reached on the channel. */
    synchronized CommandExecutionResponse execute(String securedObjectId, String channelType, String commandId) {
        Lock lock = mLocks.get(securedObjectId);
        if (lock == null) {
            return new CommandExecutionResponse(CommandExecutionResponse.UNKNOWN_SECURED_OBJECT, "No such lock");
        }
        if (!lock.channelTypes.contains(channelType)) {
            return new CommandExecutionResponse(CommandExecutionResponse.CHANNEL_NOT_AVAILABLE, "Lock not reached on " + channelType);
        }
        if (!lock.commandIds.contains(commandId)) {
            return new CommandExecutionResponse(CommandExecutionResponse.COMMAND_NOT_ALLOWED, "Lock has no command " + commandId);
        }
        lock.log.add(commandId);
        return new CommandExecutionResponse(CommandExecutionResponse.SUCCESS, "Command " + commandId + " executed");
    }

    private void checkClock() throws TimeDriftException {
        if (Math.abs(mClockOffsetMillis) > MAX_CLOCK_DRIFT_MILLIS) {
            throw new TimeDriftException("Device clock differs from the trust center by " + mClockOffsetMillis + " ms");
        }
    }

    private static final class Lock {
        final String name;
        final List<String> channelTypes;
        final List<String> commandIds;
        final List<String> log = new ArrayList<>();

        Lock(String name, List<String> channelTypes, List<String> commandIds) {
            this.name = name;
            this.channelTypes = new ArrayList<>(channelTypes);
            this.commandIds = new ArrayList<>(commandIds);
        }
    }
}
