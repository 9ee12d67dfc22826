/*
 * Computes how many meters one degree of latitude and one degree of longitude span on the WGS84
 * ellipsoid at a given latitude. Only latitude enters the math.
 */
package com.selrolix.mdk.sensor;

public final class GeoScale {
    public final double latitude;
    public final double longitude;
    public final double metersPerDegreeLatitude;
    public final double metersPerDegreeLongitude;

    public GeoScale(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        double radians = latitude * 3.141592653589793d / 180.0d;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        // WGS84 ellipsoid: equatorial radius 6378137 m, squared eccentricity 0.00669437999...
        double factor = 1.0d - 0.0066943799901413165d * sin * sin;
        // Example: at latitude 0, factor and cos are both 1, so one degree of longitude is 6378137
        // * pi / 180, about 111319.5 m.
        this.metersPerDegreeLongitude = cos * 6378137.0d / Math.sqrt(factor) * 3.141592653589793d / 180.0d;
        // The numerator is the equatorial radius times (1 - e²). At the equator this gives about
        // 110574 m per degree of latitude.
        this.metersPerDegreeLatitude = 6.3354393272928195E06d / Math.pow(factor, 1.5d) * 3.141592653589793d / 180.0d;
    }
}
