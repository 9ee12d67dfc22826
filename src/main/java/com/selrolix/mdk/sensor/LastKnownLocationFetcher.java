/*
 * Suspend body that, when run, reads the last known fix of the gps and network providers from the
 * owner's locationManager. It returns the fix with the smallest accuracy value as a
 * com.selrolix.mdk.Location, or null when neither provider has one. create copies the body for a
 * new continuation, and invoke runs that copy at once.
 */
package com.selrolix.mdk.sensor;

import android.location.Location;

import java.util.List;

public final class LastKnownLocationFetcher extends B4.j_2 implements K4.p_2 {
    public final SensorReader owner;

    public LastKnownLocationFetcher(SensorReader sensorReader, z4.c_2 continuation) {
        super(2, continuation);
        this.owner = sensorReader;
    }

    @Override
    public final z4.c_2 create(Object obj, z4.c_2 continuation) {
        return new LastKnownLocationFetcher(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LastKnownLocationFetcher) create((V4.x_2) obj, (z4.c_2) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v4.a_2.e(obj);
        // Picks the most accurate last known fix among the GPS and network providers
        Location bestLocation = null;
        for (String provider : (List<String>) w4.j_2.t(new String[]{"gps", "network"})) {
            Location lastKnown = this.owner.locationManager.getLastKnownLocation(provider);
            // A later fix wins only with a strictly smaller accuracy value, e.g. gps 20 then
            // network 15 keeps network.
            if (lastKnown != null && (bestLocation == null || lastKnown.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = lastKnown;
            }
        }
        Location location = bestLocation;
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getAccuracy();
            float altitude = (float) location.getAltitude();
            // Longitude is passed before latitude, in this constructor's argument order; the
            // remaining arguments are constants.
            return new com.selrolix.mdk.Location(longitude, latitude, -1L, -1, accuracy, altitude, Float.NaN, null, -1, 128, null);
        }
        return null;
    }
}
