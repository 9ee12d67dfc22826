/*
 * Returns the shared SensorInfoSerializer.INSTANCE, which handles SensorModuleInfo values.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class SensorInfoCompanion {
    public final KSerializer<SensorModuleInfo> serializer() {
        return SensorInfoSerializer.INSTANCE;
    }
}
