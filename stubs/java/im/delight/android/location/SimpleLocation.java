/* Stand-in for Android-SimpleLocation by delight-im (not served by Maven Central): the device
 * position from android.location.LocationManager's last known fixes. */
package im.delight.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SimpleLocation {

    private final LocationManager mLocationManager;

    public SimpleLocation(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when a location provider (GPS or network) is switched on. */
    public boolean hasLocationEnabled() {
        return isEnabled(LocationManager.GPS_PROVIDER) || isEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Latitude of the latest known fix, 0 when there is none. */
    public double getLatitude() {
        Location location = getLastKnownLocation();
        return location != null ? location.getLatitude() : 0;
    }

    /** Longitude of the latest known fix, 0 when there is none. */
    public double getLongitude() {
        Location location = getLastKnownLocation();
        return location != null ? location.getLongitude() : 0;
    }

    private boolean isEnabled(String provider) {
        try {
            return mLocationManager != null && mLocationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The most recent fix among the providers, or null (also without location permission). */
    private Location getLastKnownLocation() {
        if (mLocationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or no such provider on the device.
            }
        }
        return best;
    }
}
