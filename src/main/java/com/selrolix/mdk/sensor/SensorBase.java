/*
 * Common base for sensor sources. It keeps the listener set, a map of flag bits and timing marks,
 * and passes incoming inertial and location readings on to the listeners. Subclasses supply
 * scanning, location lookup and launchRoutine. Listener changes and runAndAwait both go through
 * launchRoutine, so they run wherever the subclass runs its routines. Location readings are
 * shifted by an offset while a mock location is set.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.mdk.SelroLix;
import com.selrolix.mdk.SelroLixException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.time.Clock;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class SensorBase {
    public boolean listening;
    /**
     * Only the values matter here: combinedFlags ORs them together, so {1=0x1, 2=0x4} gives 0x5
     * and an empty map gives 0.
     */
    public final LinkedHashMap<Integer, Integer> flags = new LinkedHashMap<>();
    /**
     * Insertion-ordered, so listeners are called in the order they were added; adding the same
     * listener twice has no effect.
     */
    public final LinkedHashSet<SensorListener> listeners = new LinkedHashSet<>();
    /**
     * -1 marks an unset time; getDurationMillis checks startTime and idleSince against 0.
     */
    public long startTime = -1L;
    public long endTime = -1L;
    public long idleSince = -1L;

    public final void addListener(SensorListener listener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
        // The change is queued through launchRoutine, so the listener may not be in the set yet
        // when this method returns.
        launchRoutine(() -> doAddListener(this, listener));
    }

    public final void removeListener(SensorListener listener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
        launchRoutine(() -> doRemoveListener(this, listener));
    }

    // Without a start time, counts from the first call and reports 0 below 500 ms
    public final int getDurationMillis() {
        long startTime = this.startTime;
        if (startTime >= 0L) {
            return (int) (endTime - startTime);
        }
        long currentTime = Clock.System.INSTANCE.now().toEpochMilliseconds();
        long idleSince = this.idleSince;
        if (idleSince < 0L) {
            this.idleSince = currentTime;
            return 0;
        }
        long idleDuration = currentTime - idleSince;
        // For example, idleSince 1000 and now 1300 give 0, while now 1800 gives 800.
        if (idleDuration < 500L) {
            return 0;
        }
        return (int) idleDuration;
    }

    public static final kotlin.Unit doAddListener(SensorBase sensor, SensorListener listener) {
        sensor.listeners.add(listener);
        return kotlin.Unit.INSTANCE;
    }

    public static final kotlin.Unit doRemoveListener(SensorBase sensor, SensorListener listener) {
        sensor.listeners.remove(listener);
        return kotlin.Unit.INSTANCE;
    }

    public final void dispatchInertialData(int sensorType, int accuracy, float x, float y, float z) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((SensorListener) iterator.next()).onInertialSensorData_iyaXS9w(sensorType, accuracy, x, y, z);
        }
    }

    public final void dispatchLocationData(int timestamp, double latitude, double longitude, float accuracyRadius,
            float altitude, float height, float heading, int floorLevel) {
        SelroLix.MockLocation mockLocation = SelroLix.INSTANCE.getMockLocation();
        if (mockLocation != null) {
            // The offset is fixed from the first reading after a mock is set. A mock latitude of
            // 10.0 and a real 9.5 give an offset of 0.5, so a later real 9.6 is reported as 10.1.
            if (Double.isNaN(mockLocation.getDiffLatitude())) {
                mockLocation.setDiffLatitude(mockLocation.getLocation().getLatitude() - latitude);
                mockLocation.setDiffLongitude(mockLocation.getLocation().getLongitude() - longitude);
            }
            latitude = mockLocation.getDiffLatitude() + latitude;
            longitude = mockLocation.getDiffLongitude() + longitude;
        }
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((SensorListener) iterator.next()).onLocationSensorData_J7pt5BY(timestamp, latitude, longitude,
                    accuracyRadius, altitude, height, heading, floorLevel);
        }
    }

    public final int combinedFlags() {
        int result = 0;
        for (Map.Entry<Integer, Integer> entry : flags.entrySet()) {
            result |= ((Number) entry.getValue()).intValue();
        }
        return result;
    }

    public final Object runAndAwait(Function0<Unit> routine, Continuation<? super Unit> continuation) {
        // A SafeContinuation over the intercepted caller lets the routine resume it either before
        // or after getOrThrow runs.
        SafeContinuation<Unit> safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        launchRoutine(new RoutineContinuation(routine, safeContinuation));
        Object result = safeContinuation.getOrThrow();
        // COROUTINE_SUSPENDED means the routine has not finished yet, and the caller suspends.
        // Otherwise the routine has already finished, and any failure has been thrown by
        // getOrThrow.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

    public abstract int startScan(int beaconBackupInterval, int minScanMilliseconds);

    public abstract Object fetchLocation(Continuation<? super com.selrolix.mdk.Location> continuation) throws SelroLixException.Sensor.NotAuthorized,
            SelroLixException.Sensor.NotAvailable;

    public abstract void stopScan(int beaconBackupInterval);

    public abstract void launchRoutine(Function0<Unit> routine);

    public abstract SensorRoutine[] getRoutines();
}
