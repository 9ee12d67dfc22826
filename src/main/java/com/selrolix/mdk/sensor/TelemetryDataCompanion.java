package com.selrolix.mdk.sensor;

public final class TelemetryDataCompanion {
    /**
     * Serializer accessor for TelemetryData. It returns the ThrottlingTimestampsSerializer
     * singleton.
     */
    public final i5.a_2 serializer() {
        return ThrottlingTimestampsSerializer.INSTANCE;
    }
}
