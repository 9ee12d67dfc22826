package com.selrolix.mdk.sensor;

public final class HandshakeRequestCompanion {
    /**
     * Serializer accessor for HandshakeRequest. It returns the shared singleton, never a new
     * instance.
     */
    public final i5.a_2 serializer() {
        return HandshakeRequestSerializer.INSTANCE;
    }
}
