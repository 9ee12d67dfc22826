package com.selrolix.mdk.sensor;

public final class WebApiErrorCompanion {
    /**
     * Serializer accessor for WebApiError. It always returns the shared singleton.
     */
    public final i5.a_2 serializer() {
        return WebApiErrorSerializer.INSTANCE;
    }
}
