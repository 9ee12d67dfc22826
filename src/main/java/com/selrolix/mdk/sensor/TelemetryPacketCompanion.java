package com.selrolix.mdk.sensor;

public final class TelemetryPacketCompanion {
    public final i5.a_2 serializer() {
        // Returns the shared TelemetryPacketSerializer singleton on every call.
        return TelemetryPacketSerializer.INSTANCE;
    }
}
