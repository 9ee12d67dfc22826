/*
 * Returns the shared serializer instance for FeatureFlags, which holds four boolean flags.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class TestingEventCompanion {
    public final KSerializer<FeatureFlags> serializer() {
        return TestingEventSerializer.INSTANCE;
    }
}
