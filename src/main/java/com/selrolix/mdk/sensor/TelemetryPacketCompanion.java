/*
 * Returns the shared serializer instance that reads and writes UsageRecord values.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class TelemetryPacketCompanion {
    public final KSerializer<UsageRecord> serializer() {
        return TelemetryPacketSerializer.INSTANCE;
    }
}
