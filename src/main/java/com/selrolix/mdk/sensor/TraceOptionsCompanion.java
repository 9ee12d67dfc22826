/*
 * Returns the shared TraceOptionsSerializer instance as TraceOptions' serializer.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class TraceOptionsCompanion
{
    public final KSerializer<TraceOptions> serializer() {
        return TraceOptionsSerializer.INSTANCE;
    }
}
