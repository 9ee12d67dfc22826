package com.selrolix.mdk.spatial;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selrolix.mdk.Location;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * Represents a geographical location.
 *
 * @param longitude The longitude in decimal degrees.
 * @param latitude The latitude in decimal degrees.
 * @see com.selrolix.mdk.Location
 */
@Serializable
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

    public Coordinates(int seenFields, double longitude, double latitude, SerializationConstructorMarker serializationConstructorMarker) {
        // Both bits, longitude 1 and latitude 2, must be set; a payload missing either field is
        // rejected here.
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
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
        Intrinsics.checkNotNullParameter(coordinates, "coordinates");
        return distanceTo(coordinates.longitude, coordinates.latitude);
    }

    /**
     * Calculates a square bounding box around this point.
     *
     * @param side The side length in meters.
     * @return A pair of the lower and upper corner coordinates, centered on this point.
     */
    public final Pair getBoundingBox(double side) {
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
        Intrinsics.checkNotNullParameter(location, "location");
        return distanceTo(location.getLongitude(), location.getLatitude());
    }

    /**
     * Calculates a bounding box around this point with custom dimensions.
     *
     * @param width The width in meters.
     * @param height The height in meters.
     * @return A pair of the lower and upper corner coordinates, centered on this point.
     */
    public final Pair getBoundingBox(double width, double height) {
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
        return new Pair(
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
    public static final void write$Self(Coordinates self, CompositeEncoder output, SerialDescriptor serialDesc) {
        double longitude = self.longitude;
        CompositeEncoder encoder = output;
        encoder.encodeDoubleElement(serialDesc, 0, longitude);
        encoder.encodeDoubleElement(serialDesc, 1, self.latitude);
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The element order fixes the indexes used by write$Self and deserialize; all three
            // must agree.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.spatial.Coordinates", serializer, 2);
            classDescriptor.addElement("longitude", false);
            classDescriptor.addElement("latitude", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            return new KSerializer[]{doubleSerializer, doubleSerializer};
        }

        @Override
        public final Coordinates deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder composite = decoder.beginStructure(desc);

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
                index = composite.decodeElementIndex(desc);
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        latitude = composite.decodeDoubleElement(desc, 1);
                        seenFields |= 2;
                    } else {
                        longitude = composite.decodeDoubleElement(desc, 0);
                        seenFields |= 1;
                    }
                } else {
                    reading = 0;
                }
            }
            composite.endStructure(desc);
            return new Coordinates(seenFields, longitude, latitude, null);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public final void serialize(Encoder encoder, Coordinates value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            Coordinates.write$Self(value, output, desc);
            output.endStructure(desc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Generic entry point; a value that is not a Coordinates fails the cast.
            serialize(encoder, (Coordinates) value);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
