/*
 * Returns UsageLogSerializer.INSTANCE, the shared serializer for UsageLog.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class UsageLogCompanion {
    public final KSerializer<UsageLog> serializer() {
        return UsageLogSerializer.INSTANCE;
    }
}
