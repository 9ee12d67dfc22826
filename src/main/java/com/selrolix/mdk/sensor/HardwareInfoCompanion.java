/*
 * Returns the single shared HardwareInfoSerializer.INSTANCE as the serializer for HardwareInfo.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class HardwareInfoCompanion {
    public final KSerializer<HardwareInfo> serializer() {
        return HardwareInfoSerializer.INSTANCE;
    }
}
