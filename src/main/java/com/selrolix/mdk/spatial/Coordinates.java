package com.selrolix.mdk.spatial;

import L4.j_2;

import com.selrolix.mdk.Location;

import i5.f_2;

import k5.g_2;

import l5.b_2;
import l5.c_2;
import l5.d_2;

import m5.C_2;
import m5.b0_2;
import m5.d0_2;
import m5.l0_2;
import m5.t_2;

import o5.y_2;

/**
 * Represents a geographical location.
 *
 * @param longitude The longitude in decimal degrees.
 * @param latitude The latitude in decimal degrees.
 * @see com.selrolix.mdk.Location
 */
@f_2
public class Coordinates {

    public static final Companion Companion = new Companion(null);

    private final double latitude;
    private final double longitude;

    /**
     * Longitude comes first, unlike the usual latitude, longitude order.
     */
    public Coordinates(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Coordinates(int seenFields, double longitude, double latitude, l0_2 serializationConstructorMarker) {
        // Both bits, longitude 1 and latitude 2, must be set; a payload missing either field is
        // rejected here.
        if (3 != (seenFields & 3)) {
            b0_2.k(seenFields, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Calculates the distance in meters from this point to the given coordinates.
     *
     * @param coordinates The target coordinates.
     * @return Distance in meters.
     */
    public final double distanceTo(Coordinates coordinates) {
        j_2.e(coordinates, "coordinates");
        return distanceTo(coordinates.longitude, coordinates.latitude);
    }

    /**
     * Calculates a square bounding box around this point.
     *
     * @param side The side length in meters.
     * @return A pair of the lower and upper corner coordinates, centered on this point.
     */
    public final v4.g_2 getBoundingBox(double side) {
        return getBoundingBox(side, side);
    }

    /**
     * Gets the latitude in decimal degrees.
     *
     * @return The latitude.
     */
    public final double getLatitude() {
        return latitude;
    }

    /**
     * Gets the longitude in decimal degrees.
     *
     * @return The longitude.
     */
    public final double getLongitude() {
        return longitude;
    }

    /**
     * Moves the coordinate by a specified number of meters along the longitude and latitude axes.
     *
     * @param meterLongitude The movement in meters along the longitude axis.
     * @param meterLatitude The movement in meters along the latitude axis.
     * @return A new Coordinates object representing the moved position.
     */
    public final Coordinates move(double meterLongitude, double meterLatitude) {
        double longitude = this.longitude;
        double latitude = this.latitude;
        // The scale factors below use the WGS84 equatorial radius 6378137 m, first eccentricity
        // squared 0.00669437999 and a * (1 - e^2).
        double radians = latitude * 3.141592653589793 / 180.0;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double eccentricityTerm = 1.0 - 0.0066943799901413165 * sin * sin;
        // Parallel radius N * cos(lat) per degree. At the equator this is 6378137 * pi / 180,
        // about 111319.5 m per degree; it falls toward zero near the poles, where the longitude
        // shift grows without bound.
        double metersPerDegreeLongitude = cos * 6.378137E06 / Math.sqrt(eccentricityTerm) * 3.141592653589793 / 180.0;
        // Meridian radius a(1 - e^2) / (1 - e^2 sin^2)^1.5 per degree, about 110574.3 m at the
        // equator. Scale is taken at the start latitude only, so long moves are approximate.
        // Neither result is wrapped or clamped to the valid degree ranges.
        double movedLatitude = meterLatitude / (6.3354393272928195E06 / Math.pow(eccentricityTerm, 1.5) * 3.141592653589793 / 180.0) + latitude;
        return new Coordinates(meterLongitude / metersPerDegreeLongitude + longitude, movedLatitude);
    }

    /**
     * Calculates the distance in meters from this point to the given Location.
     *
     * @param location The target Location.
     * @return Distance in meters.
     */
    public final double distanceTo(Location location) {
        j_2.e(location, "location");
        return distanceTo(location.getLongitude(), location.getLatitude());
    }

    /**
     * Calculates a bounding box around this point with custom dimensions.
     *
     * @param width The width in meters.
     * @param height The height in meters.
     * @return A pair of the lower and upper corner coordinates, centered on this point.
     */
    public final v4.g_2 getBoundingBox(double width, double height) {
        double longitude = this.longitude;
        double latitude = this.latitude;
        double radians = latitude * 3.141592653589793 / 180.0;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double eccentricityTerm = 1.0 - 0.0066943799901413165 * sin * sin;
        double metersPerDegreeLongitude = cos * 6.378137E06 / Math.sqrt(eccentricityTerm) * 3.141592653589793 / 180.0;
        double metersPerDegreeLatitude = 6.3354393272928195E06 / Math.pow(eccentricityTerm, 1.5) * 3.141592653589793 / 180.0;
        double halfWidth = width / 2;
        double halfHeight = height / 2;
        // The first corner has the smaller longitude and latitude when width and height are
        // positive. For side 200 at the equator the corners are about 0.000898 degrees of
        // longitude and 0.000904 degrees of latitude from the centre.
        return new v4.g_2(
                new Coordinates(-halfWidth / metersPerDegreeLongitude + longitude, -halfHeight / metersPerDegreeLatitude + latitude),
                new Coordinates(halfWidth / metersPerDegreeLongitude + longitude, halfHeight / metersPerDegreeLatitude + latitude));
    }

    /**
     * Calculates the Euclidean distance in meters from this point to the given longitude and latitude.
     *
     * @param longitude The target longitude in decimal degrees.
     * @param latitude The target latitude in decimal degrees.
     * @return Distance in meters.
     */
    public final double distanceTo(double longitude, double latitude) {
        // WGS84 ellipsoid: equatorial radius, first eccentricity squared and a * (1 - e^2)
        double originLongitude = this.longitude;
        double originLatitude = this.latitude;
        double radians = originLatitude * 3.141592653589793 / 180.0;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double eccentricityTerm = 1.0 - 0.0066943799901413165 * sin * sin;
        double metersPerDegreeLongitude = cos * 6.378137E06 / Math.sqrt(eccentricityTerm) * 3.141592653589793 / 180.0;
        double metersPerDegreeLatitude = 6.3354393272928195E06 / Math.pow(eccentricityTerm, 1.5) * 3.141592653589793 / 180.0;

        // A flat local approximation using the scale at this point's latitude, so a.distanceTo(b)
        // can differ slightly from b.distanceTo(a). Longitude differences are not wrapped across
        // 180 degrees.
        double deltaX = (longitude - originLongitude) * metersPerDegreeLongitude;
        double deltaY = (latitude - originLatitude) * metersPerDegreeLatitude;
        return Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
    }

    /**
     * Index 0 is longitude and 1 is latitude, matching the descriptor order.
     */
    public static final void write$Self(Coordinates self, b_2 output, g_2 serialDesc) {
        double longitude = self.longitude;
        y_2 encoder = (y_2) output;
        encoder.t(serialDesc, 0, longitude);
        encoder.t(serialDesc, 1, self.latitude);
    }

    public static final class $serializer implements C_2 {

        public static final $serializer INSTANCE;
        private static final g_2 descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element order fixes the indexes used by write$Self and deserialize; all three
            // must agree.
            d0_2 classDescriptor = new d0_2("com.selrolix.mdk.spatial.Coordinates", serializer, 2);
            classDescriptor.m("longitude", false);
            classDescriptor.m("latitude", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final i5.a_2[] childSerializers() {
            t_2 doubleSerializer = t_2.a;
            return new i5.a_2[]{doubleSerializer, doubleSerializer};
        }

        @Override
        public final Coordinates deserialize(c_2 decoder) {
            j_2.e(decoder, "decoder");
            g_2 desc = descriptor;
            l5.a_2 composite = decoder.a(desc);

            int index;
            // These defaults never reach a result when a field is missing, because the constructor
            // rejects an incomplete seenFields.
            double longitude = 0.0d;
            double latitude = 0.0d;
            int reading = 1;
            int seenFields = 0;
            // Fields may come in any order; index -1 ends the object, and any index other than 0
            // or 1 throws.
            while (reading != 0) {
                index = composite.r(desc);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new i5.j_2(index);
                        }
                        latitude = composite.p(desc, 1);
                        seenFields |= 2;
                    } else {
                        longitude = composite.p(desc, 0);
                        seenFields |= 1;
                    }
                } else {
                    reading = 0;
                }
            }
            composite.c(desc);
            return new Coordinates(seenFields, longitude, latitude, null);
        }

        @Override
        public final g_2 getDescriptor() {
            return descriptor;
        }

        @Override
        public i5.a_2[] typeParametersSerializers() {
            return b0_2.b;
        }

        public final void serialize(d_2 encoder, Coordinates value) {
            j_2.e(encoder, "encoder");
            j_2.e(value, "value");
            g_2 desc = descriptor;
            b_2 output = encoder.a(desc);
            Coordinates.write$Self(value, output, desc);
            output.c(desc);
        }

        @Override
        public void serialize(d_2 encoder, Object value) {
            // Generic entry point; a value that is not a Coordinates fails the cast.
            serialize(encoder, (Coordinates) value);
        }
    }

    public static final class Companion {
        public Companion(L4.g_2 marker) {
        }

        public final i5.a_2 serializer() {
            return $serializer.INSTANCE;
        }
    }
}
