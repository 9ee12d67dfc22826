package com.selrolix.mdk.sensor;

public final class HandshakeResultCompanion
{
    /**
     * Returns HandshakeResultSerializer.INSTANCE, used to encode and decode HandshakeResult
     * values.
     */
    public final i5.a_2 serializer() {
        return HandshakeResultSerializer.INSTANCE;
    }
}
