package com.selrolix.mdk.sensor;

import java.util.ArrayList;
import java.util.List;

import lambdas.SerializerFactory;

@i5.f_2
public final class HardwareInfo {
    public static final HardwareInfoCompanion Companion = new HardwareInfoCompanion();
    public static final v4.e_2[] serializers = {v4.a_2.c(v4.f_2.PUBLICATION, new SerializerFactory(4))};

    public final List sensors;

    // Used by the generated serializer; the sensors field is required
    public HardwareInfo(int mask, List sensors) {
        if (1 != (mask & 1)) {
            m5.b0_2.k(mask, 1, HardwareInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sensors = sensors;
    }

    /**
     * List serializer whose elements use SensorInfoSerializer.INSTANCE.
     */
    public static final i5.a_2 sensorsSerializer() {
        return new m5.c_2(SensorInfoSerializer.INSTANCE, 0);
    }

    /**
     * Accepts only an ArrayList, while the mask constructor takes any List.
     */
    public HardwareInfo(ArrayList sensors) {
        L4.j_2.e(sensors, "sensors");
        this.sensors = sensors;
    }
}
