/*
 * Value object for one beacon sighting: its format, identifier and signal strength, plus a lookup
 * key derived from the identifier.
 */
package com.selrolix.mdk.sensor;

public final class BeaconSample {
    public final SensorType type;
    public final String uuid;
    public final int rssi;
    /**
     * Derived in the constructor and left out of equals and hashCode. For an Eddystone uuid "abc"
     * it becomes "abc00000000", while an iBeacon key equals its uuid.
     */
    public final String key;

    public BeaconSample(SensorType type, String uuid, int rssi) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.type = type;
        this.uuid = uuid;
        this.rssi = rssi;
        // Eddystone ids get eight zero characters appended
        key = type == SensorType.Eddystone ? uuid.concat("00000000") : uuid;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BeaconSample)) {
            return false;
        }
        BeaconSample other = (BeaconSample) o;
        if (type != other.type) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(uuid, other.uuid)) {
            return false;
        }
        // Equality covers type, uuid and rssi, so the same beacon seen at two signal strengths
        // gives two unequal samples.
        return rssi == other.rssi;
    }

    @Override
    public final int hashCode() {
        int result = (type.hashCode() * 31 + uuid.hashCode()) * 31;
        return Integer.hashCode(rssi) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Sample(type=").append(type).append(", uuid=").append(uuid).append(", rssi=").append(rssi).append(')').toString();
    }
}
