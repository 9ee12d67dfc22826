package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Field indexes 0..4 must agree everywhere they appear: the descriptor, childSerializers, the
 * deserialize branches and their seen bits, and the serialize calls.
 */
public final class HandshakeRequestSerializer implements C_2 {
    public static final HandshakeRequestSerializer INSTANCE = new HandshakeRequestSerializer();
    private static final k5.g_2 descriptor;

    static {
        // The element count 5 must match the elements added below. All five pass false. Only user
        // in AuthenticationRequestSerializer passes true, and it is written conditionally.
        m5.d0_2 classDescriptor = new m5.d0_2("com.selrolix.mdk.internal.dto.HandshakeRequest", INSTANCE, 5);
        classDescriptor.m("app", false);
        classDescriptor.m("device", false);
        classDescriptor.m("configVersion", false);
        classDescriptor.m("settingsVersion", false);
        classDescriptor.m("modelCalibrationVersion", false);
        descriptor = classDescriptor;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        i5.a_2[] serializers = new i5.a_2[5];
        serializers[0] = AppInfoSerializer.INSTANCE;
        serializers[1] = DeviceInfoSerializer.INSTANCE;
        // The three version fields share one serializer instance, at indexes 2, 3 and 4.
        m5.w0_2 uintSerializer = m5.w0_2.a;
        serializers[2] = uintSerializer;
        serializers[3] = uintSerializer;
        serializers[4] = uintSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 descriptor = HandshakeRequestSerializer.descriptor;
        l5.a_2 input = decoder.a(descriptor);
        int seen = 0;
        AppInfo app = null;
        DeviceInfo device = null;
        v4.o_2 configVersion = null;
        v4.o_2 settingsVersion = null;
        v4.o_2 modelCalibrationVersion = null;
        int reading = 1;
        // Reads elements in whatever order the decoder yields them. Index -1 ends the loop and an
        // unknown index throws. Seen bits are app 0x1, device 0x2, configVersion 0x4,
        // settingsVersion 0x8 and modelCalibrationVersion 0x10. A repeated field passes its
        // previous value back to k.
        while (reading != 0) {
            int index = input.r(descriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    throw new i5.j_2(index);
                                }
                                modelCalibrationVersion = (v4.o_2) input.k(descriptor, 4, m5.w0_2.a,
                                        modelCalibrationVersion);
                                seen |= 0x10;
                                continue;
                            }
                            settingsVersion = (v4.o_2) input.k(descriptor, 3, m5.w0_2.a, settingsVersion);
                            seen |= 8;
                            continue;
                        }
                        configVersion = (v4.o_2) input.k(descriptor, 2, m5.w0_2.a, configVersion);
                        seen |= 4;
                        continue;
                    }
                    device = (DeviceInfo) input.k(descriptor, 1, DeviceInfoSerializer.INSTANCE, device);
                    seen |= 2;
                    continue;
                }
                app = (AppInfo) input.k(descriptor, 0, AppInfoSerializer.INSTANCE, app);
                seen |= 1;
                continue;
            }
            reading = 0;
        }
        // Ends decoding of the structure before the object is built from seen and the field
        // values.
        input.c(descriptor);
        return new HandshakeRequest(seen, app, device, configVersion, settingsVersion, modelCalibrationVersion);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object o) {
        HandshakeRequest value = (HandshakeRequest) o;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        k5.g_2 descriptor = HandshakeRequestSerializer.descriptor;
        l5.b_2 output = encoder.a(descriptor);
        AppInfoSerializer appSerializer = AppInfoSerializer.INSTANCE;
        AppInfo app = value.app;
        // The output is cast to o5.y_2. An encoder whose composite output is of another type fails
        // here with ClassCastException.
        o5.y_2 jsonOutput = (o5.y_2) output;
        jsonOutput.z(descriptor, 0, appSerializer, app);
        jsonOutput.z(descriptor, 1, DeviceInfoSerializer.INSTANCE, value.device);
        m5.w0_2 uintSerializer = m5.w0_2.a;
        int configVersion = value.configVersion;
        // Each version int is wrapped in v4.o_2 to match the serializer used when decoding.
        jsonOutput.z(descriptor, 2, uintSerializer, new v4.o_2(configVersion));
        int settingsVersion = value.settingsVersion;
        jsonOutput.z(descriptor, 3, uintSerializer, new v4.o_2(settingsVersion));
        int modelCalibrationVersion = value.modelCalibrationVersion;
        jsonOutput.z(descriptor, 4, uintSerializer, new v4.o_2(modelCalibrationVersion));
        jsonOutput.c(descriptor);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
