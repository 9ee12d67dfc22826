/*
 * Exposes the shared DeviceInfoSerializer singleton typed as a KSerializer of DeviceInfo.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class DeviceInfoSerializerAccess {
    public final KSerializer<DeviceInfo> serializer() {
        return DeviceInfoSerializer.INSTANCE;
    }
}
