package com.selrolix.mdk.sensor;

public final class TelemetryRecordCompanion {
    public final i5.a_2 serializer() {
        return TelemetryRecordSerializer.INSTANCE;
    }
}
