package com.selrolix.mdk.sensor;

import com.selrolix.mdk.SelroLix;
import com.selrolix.mdk.SelroLixException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Listener changes go through launchRoutine, so each subclass decides where they run. The dispatch
 * methods iterate listeners directly.
 */
public abstract class SensorBase {
    public boolean listening;
    public final LinkedHashMap flags = new LinkedHashMap<>();
    public final LinkedHashSet listeners = new LinkedHashSet<>();
    public long startTime = -1L;
    public long endTime = -1L;
    public long idleSince = -1L;

    public final void addListener(SensorListener listener) {
        L4.j_2.e(listener, "listener");
        launchRoutine(new N0.h_2(this, listener, 1));
    }

    public final void removeListener(SensorListener listener) {
        L4.j_2.e(listener, "listener");
        launchRoutine(new N0.h_2(this, listener, 0));
    }

    // Without a start time, counts from the first call and reports 0 below 500 ms
    public final int getDurationMillis() {
        long startTime = this.startTime;
        if (startTime >= 0L) {
            // Relies on endTime having been set after startTime. The long difference is narrowed
            // to int.
            return (int) (endTime - startTime);
        }
        long currentTime = T4.g_2.a.e().a();
        long idleSince = this.idleSince;
        if (idleSince < 0L) {
            this.idleSince = currentTime;
            return 0;
        }
        long idleDuration = currentTime - idleSince;
        if (idleDuration < 500L) {
            return 0;
        }
        // The int cast keeps durations up to 2^31 - 1 ms, about 24.8 days.
        return (int) idleDuration;
    }

    public static final v4.v_2 doAddListener(SensorBase sensor, SensorListener listener) {
        sensor.listeners.add(listener);
        return v4.v_2.a;
    }

    public static final v4.v_2 doRemoveListener(SensorBase sensor, SensorListener listener) {
        sensor.listeners.remove(listener);
        return v4.v_2.a;
    }

    public final void dispatchInertialData(int sensorType, int accuracy, float x, float y, float z) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((SensorListener) iterator.next()).onInertialSensorData_iyaXS9w(sensorType, accuracy, x, y, z);
        }
    }

    public final void dispatchLocationData(int timestamp, double latitude, double longitude, float accuracyRadius,
            float altitude, float height, float heading, int floorLevel) {
        // The offset from the mock point to the first real fix is fixed once, while diffLatitude
        // is NaN, and added to every later fix. For example, a mock latitude of 45.0 and a first
        // fix of 44.9 give an offset of 0.1, so a later 44.95 becomes 45.05.
        SelroLix.MockLocation mockLocation = SelroLix.INSTANCE.getMockLocation$gipstechmdk_release();
        if (mockLocation != null) {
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
        for (Map.Entry entry : (Set<Map.Entry>) flags.entrySet()) {
            // Values must be Numbers. ORs every entry, so 0x1 and 0x10000 give 0x10001, and an
            // empty map gives 0.
            result |= ((Number) entry.getValue()).intValue();
        }
        return result;
    }

    public final Object runAndAwait(K4.a_2 routine, B4.j_2 continuation) {
        // Returns COROUTINE_SUSPENDED while the routine has not yet run through launchRoutine.
        // Otherwise it returns Unit.
        z4.j_2 safeContinuation = new z4.j_2(c2.u0_2.m(continuation));
        launchRoutine(new RoutineContinuation(routine, safeContinuation));
        Object result = safeContinuation.a();
        if (result == A4.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return v4.v_2.a;
    }

    /**
     * Returns the scan time in ms. FileSensorSource returns minScanMilliseconds.
     */
    public abstract int startScan(int beaconBackupInterval, int minScanMilliseconds);

    public abstract Object fetchLocation(z4.c_2 continuation) throws SelroLixException.Sensor.NotAuthorized,
            SelroLixException.Sensor.NotAvailable;

    public abstract void stopScan(int beaconBackupInterval);

    /**
     * Listener changes and runAndAwait complete only once the launched routine runs.
     */
    public abstract void launchRoutine(K4.a_2 routine);

    public abstract SensorRoutine[] getRoutines();
}
