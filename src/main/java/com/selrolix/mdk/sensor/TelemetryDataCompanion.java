/*
 * Returns the shared ThrottlingTimestampsSerializer instance as the serializer typed for
 * TelemetryData.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class TelemetryDataCompanion {
    public final KSerializer<TelemetryData> serializer() {
        return ThrottlingTimestampsSerializer.INSTANCE;
    }
}
