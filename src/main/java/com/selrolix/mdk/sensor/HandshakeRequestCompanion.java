/*
 * Provides the shared HandshakeRequestSerializer instance as the serializer for HandshakeRequest.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class HandshakeRequestCompanion {
    public final KSerializer<HandshakeRequest> serializer() {
        return HandshakeRequestSerializer.INSTANCE;
    }
}
