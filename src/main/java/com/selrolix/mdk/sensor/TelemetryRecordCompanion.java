/*
 * Returns TelemetryRecordSerializer.INSTANCE, the one shared serializer for TelemetryRecord
 * values.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class TelemetryRecordCompanion {
    public final KSerializer<TelemetryRecord> serializer() {
        return TelemetryRecordSerializer.INSTANCE;
    }
}
