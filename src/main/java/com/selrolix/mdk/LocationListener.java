/*
 * A callback contract for location events, written as Kotlin suspend functions: each method takes
 * a Continuation and returns an Object. onCalibrationRequest and onException are abstract and must
 * be implemented. The other five have default bodies that call static $suspendImpl helpers, and
 * each helper returns Unit.INSTANCE at once, so an implementer overrides only the events it needs.
 */
package com.selrolix.mdk;

import com.selrolix.mdk.spatial.Building;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LocationListener {
    /**
     * This nested class has no members. The default bodies live in the interface itself.
     */
    public static final class DefaultImpls {
    }

    /**
     * This is the shared no-op body. It ignores every argument and completes without suspending by
     * returning Unit.INSTANCE, and the other four helpers below do the same.
     */
    static Object onBuildingChanged$suspendImpl(LocationListener listener, Building building, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    static Object onGeofenceEnter$suspendImpl(LocationListener listener, String geofence, float value, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    static Object onGeofenceExit$suspendImpl(LocationListener listener, String geofence, float value, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    static Object onLevelChanged$suspendImpl(LocationListener listener, int level, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    static Object onLocationUpdated$suspendImpl(LocationListener listener, Location location, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    default Object onBuildingChanged(Building building, Continuation<? super Unit> continuation) {
        return onBuildingChanged$suspendImpl(this, building, continuation);
    }

    /**
     * This is abstract, so every implementer must handle it. It receives the array of
     * CalibrationType values being requested.
     */
    Object onCalibrationRequest(CalibrationType[] types, Continuation<? super Unit> continuation);

    /**
     * This is abstract as well, so errors reported by the SDK cannot go unhandled by an
     * implementer.
     */
    Object onException(SelroLixException exception, Continuation<? super Unit> continuation);

    default Object onGeofenceEnter(String geofence, float value, Continuation<? super Unit> continuation) {
        return onGeofenceEnter$suspendImpl(this, geofence, value, continuation);
    }

    default Object onGeofenceExit(String geofence, float value, Continuation<? super Unit> continuation) {
        return onGeofenceExit$suspendImpl(this, geofence, value, continuation);
    }

    default Object onLevelChanged(int level, Continuation<? super Unit> continuation) {
        return onLevelChanged$suspendImpl(this, level, continuation);
    }

    default Object onLocationUpdated(Location location, Continuation<? super Unit> continuation) {
        return onLocationUpdated$suspendImpl(this, location, continuation);
    }
}
