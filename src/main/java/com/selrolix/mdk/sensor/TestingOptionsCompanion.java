/*
 * Returns the shared serializer instance for ConfigFile, the nine-element options record.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class TestingOptionsCompanion {
    public final KSerializer<ConfigFile> serializer() {
        return TestingOptionsSerializer.INSTANCE;
    }
}
