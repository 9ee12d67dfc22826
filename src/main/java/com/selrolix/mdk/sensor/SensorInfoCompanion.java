package com.selrolix.mdk.sensor;

public final class SensorInfoCompanion {
    public final i5.a_2 serializer() {
        return SensorInfoSerializer.INSTANCE;
    }
}
