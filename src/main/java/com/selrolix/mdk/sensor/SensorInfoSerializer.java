package com.selrolix.mdk.sensor;

import m5.C_2;
import m5.K_2;

/**
 * Serializer for SensorModuleInfo: three required strings (type, name, vendor) and an int version,
 * at indices 0 to 3.
 */
public final class SensorInfoSerializer implements C_2 {

    private static final k5.g_2 descriptor;

    public static final SensorInfoSerializer INSTANCE;

    static {
        SensorInfoSerializer serializer = new SensorInfoSerializer();
        m5.d0_2 sensorDescriptor = new m5.d0_2("com.selrolix.mdk.internal.sensors.AndroidSensorReader.SensorInfo", serializer, 4);
        sensorDescriptor.m("type", false);
        sensorDescriptor.m("name", false);
        sensorDescriptor.m("vendor", false);
        sensorDescriptor.m("version", false);
        descriptor = sensorDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        final i5.a_2[] serializers = new i5.a_2[4];
        final m5.p0_2 stringSerializer = m5.p0_2.a;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        // version is the only non-string field, so index 3 uses K_2.a.
        serializers[3] = K_2.a;
        return serializers;
    }

    @Override
    public final Object deserialize(final l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        final k5.g_2 desc = descriptor;
        final l5.a_2 composite = decoder.a(desc);
        String type = null;
        boolean reading = true;
        String name = null;
        // Indices 0 to 3 set bits 1, 2, 4 and 8. The mask goes to SensorModuleInfo with the
        // values.
        int mask = 0;
        String vendor = null;
        int version = 0;
        while (reading) {
            final int index = composite.r(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                // Any index other than -1 or 0 to 3 throws i5.j_2.
                                throw new i5.j_2(index);
                            }
                            version = composite.t(desc, 3);
                            mask |= 8;
                        } else {
                            vendor = composite.A(desc, 2);
                            mask |= 4;
                        }
                    } else {
                        name = composite.A(desc, 1);
                        mask |= 2;
                    }
                } else {
                    type = composite.A(desc, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        composite.c(desc);
        return new SensorModuleInfo(mask, type, name, vendor, version);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final l5.d_2 encoder, final Object obj) {
        final SensorModuleInfo sensorModuleInfo = (SensorModuleInfo) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(sensorModuleInfo, "value");
        final k5.g_2 desc = descriptor;
        final l5.b_2 composite = encoder.a(desc);
        final o5.y_2 output = (o5.y_2) composite;
        output.A(desc, 0, sensorModuleInfo.type);
        output.A(desc, 1, sensorModuleInfo.name);
        output.A(desc, 2, sensorModuleInfo.vendor);
        // Arguments here are (index, value, descriptor), unlike the (descriptor, index, value)
        // order of the string writes above.
        output.x(3, sensorModuleInfo.version, desc);
        output.c(desc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
