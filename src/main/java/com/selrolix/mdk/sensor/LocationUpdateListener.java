/*
 * Receives Android location updates for a SensorReader, drops fixes without a positive accuracy
 * and filters non-gps fixes against a recent gps fix. Each accepted fix becomes the owner's last
 * location and is sent through dispatchLocationData with a numeric provider code. Batch updates go
 * through the same single-fix path.
 */
package com.selrolix.mdk.sensor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

public final class LocationUpdateListener implements LocationListener {
    public final SensorReader owner;

    public LocationUpdateListener(SensorReader sensorReader) {
        this.owner = sensorReader;
    }

    @Override // android.location.LocationListener
    public final void onFlushComplete(int requestCode) {
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        int providerVal;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(location, "location");
        // Zero or negative accuracy drops the fix without touching the stored location.
        if (location.getAccuracy() > 0.0f) {
            Location last = this.owner.getLastLocation();
            // A network fix does not replace a GPS fix that is less than 5 seconds old
            if (last == null || !"gps".equals(last.getProvider()) || "gps".equals(location.getProvider()) || location.getTime() - last.getTime() >= 5000) {
                this.owner.setLastLocation(location);
                // The value from getDurationMillis is what goes out as the first dispatch
                // argument.
                int locSensorId = this.owner.getDurationMillis();
                String provider = location.getProvider();
                if (provider != null) {
                    // The hashCode switch only narrows the choice and equals confirms the name, so
                    // gps maps to 10, network to 12, and null or any other provider to 0.
                    switch (provider.hashCode()) {
                        case 102570:
                            if (provider.equals("gps")) {
                                providerVal = 10;
                                break;
                            }
                            providerVal = 0;
                            break;
                        case 1843485230:
                            if (provider.equals("network")) {
                                providerVal = 12;
                                break;
                            }
                            providerVal = 0;
                            break;
                        default:
                            providerVal = 0;
                            break;
                    }
                } else {
                    providerVal = 0;
                }
                this.owner.dispatchLocationData(locSensorId, location.getLatitude(), location.getLongitude(), (float) location.getAltitude(), location.getBearing(), location.getSpeed(), location.getAccuracy(), providerVal);
            }
        }
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(List locations) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(locations, "locations");
        Iterator it = locations.iterator();
        // Elements are handled in list order, each through the same gate, so a later element sees
        // the earlier one as the last location; null elements are skipped.
        while (it.hasNext()) {
            Location location = (Location) it.next();
            if (location != null) {
                onLocationChanged(location);
            }
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String provider) {
        // Only the null check runs; enabling or disabling a provider changes no state here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String provider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(provider, "provider");
    }
}
