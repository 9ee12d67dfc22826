/*
 * Returns the shared serializer instance for UsageLoggerOptions values.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class UsageLoggerOptionsCompanion {
    public final KSerializer<UsageLoggerOptions> serializer() {
        return UsageLoggerOptionsSerializer.INSTANCE;
    }
}
