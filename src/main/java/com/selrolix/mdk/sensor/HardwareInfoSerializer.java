package com.selrolix.mdk.sensor;

import java.util.List;

import m5.C_2;

/**
 * Serializer for HardwareInfo, whose one required field "sensors" is a list. The list's serializer
 * comes from HardwareInfo.serializers.
 */
public final class HardwareInfoSerializer implements C_2 {

    private static final k5.g_2 descriptor;

    public static final HardwareInfoSerializer INSTANCE;

    static {
        HardwareInfoSerializer serializer = new HardwareInfoSerializer();
        m5.d0_2 hardwareInfoDescriptor = new m5.d0_2("com.selrolix.mdk.internal.sensors.AndroidSensorReader.HardwareInfo", serializer, 1);
        hardwareInfoDescriptor.m("sensors", false);
        descriptor = hardwareInfoDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        // Uses the same lazily held serializer as deserialize and serialize, so all three agree.
        return new i5.a_2[]{(i5.a_2) HardwareInfo.serializers[0].getValue()};
    }

    @Override
    public final Object deserialize(final l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        final k5.g_2 desc = descriptor;
        final l5.a_2 composite = decoder.a(desc);
        final v4.e_2[] lazySerializers = HardwareInfo.serializers;
        List sensors = null;
        boolean reading = true;
        int mask = 0;
        while (reading) {
            final int index = composite.r(desc);
            if (index != -1) {
                if (index == 0) {
                    sensors = (List) composite.k(desc, 0, (i5.a_2) lazySerializers[0].getValue(), sensors);
                    // Bit 0 records that sensors arrived. HardwareInfo's mask constructor rejects
                    // a mask without it.
                    mask |= 1;
                } else {
                    // Only index 0 exists, so any other index except -1 throws.
                    throw new i5.j_2(index);
                }
            } else {
                reading = false;
            }
        }
        composite.c(desc);
        return new HardwareInfo(mask, sensors);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final l5.d_2 encoder, final Object obj) {
        final HardwareInfo hardwareInfo = (HardwareInfo) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(hardwareInfo, "value");
        final k5.g_2 desc = descriptor;
        final l5.b_2 composite = encoder.a(desc);
        final o5.y_2 output = (o5.y_2) composite;
        output.z(desc, 0, (i5.a_2) HardwareInfo.serializers[0].getValue(), hardwareInfo.sensors);
        output.c(desc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
