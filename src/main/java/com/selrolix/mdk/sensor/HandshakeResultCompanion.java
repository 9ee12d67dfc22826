/*
 * Returns the shared HandshakeResultSerializer instance as HandshakeResult's serializer.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class HandshakeResultCompanion
{
    public final KSerializer<HandshakeResult> serializer() {
        return HandshakeResultSerializer.INSTANCE;
    }
}
