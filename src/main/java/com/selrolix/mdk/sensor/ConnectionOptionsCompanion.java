/*
 * Returns the shared serializer instance used for ConnectionOptions values.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class ConnectionOptionsCompanion {
    public final KSerializer<ConnectionOptions> serializer() {
        return BleTelemetryOptionsSerializer.INSTANCE;
    }
}
