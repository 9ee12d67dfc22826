package com.selrolix.mdk.sensor;

public final class DeviceInfoSerializerAccess {
    public final i5.a_2 serializer() {
        return DeviceInfoSerializer.INSTANCE;
    }
}
