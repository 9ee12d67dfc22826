package com.selrolix.mdk.sensor;

public final class ConnectionOptionsCompanion {
    /**
     * Returns the shared BleTelemetryOptionsSerializer singleton; no serializer is built per call.
     */
    public final i5.a_2 serializer() {
        return BleTelemetryOptionsSerializer.INSTANCE;
    }
}
