/*
 * Hands the shared ThrottlingOptionsSerializer instance out as the ThrottlingOptions serializer.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class OptionsCompanion {
    public final KSerializer<ThrottlingOptions> serializer() {
        return ThrottlingOptionsSerializer.INSTANCE;
    }
}
