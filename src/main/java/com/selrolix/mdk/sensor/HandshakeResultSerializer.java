package com.selrolix.mdk.sensor;

import java.util.Map;

import m5.C_2;

public final class HandshakeResultSerializer implements C_2
{
    public static final HandshakeResultSerializer INSTANCE = new HandshakeResultSerializer();
    private static final k5.g_2 descriptor;

    static {
        // Six elements, all marked non-optional. Descriptor order fixes indices 0 to 5, which
        // childSerializers, deserialize and serialize must follow.
        final m5.d0_2 classDescriptor = new m5.d0_2("com.selrolix.mdk.internal.dto.HandshakeResult", INSTANCE, 6);
        classDescriptor.m("configFile", false);
        classDescriptor.m("configVersion", false);
        classDescriptor.m("modelCalibrationData", false);
        classDescriptor.m("modelCalibrationVersion", false);
        classDescriptor.m("settings", false);
        classDescriptor.m("settingsVersion", false);
        descriptor = classDescriptor;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        // The settings serializer at index 4 is taken from HandshakeResult.serializers through
        // getValue, the same one deserialize and serialize use for that index.
        v4.e_2[] serializers = HandshakeResult.serializers;
        m5.p0_2 stringSerializer = m5.p0_2.a;
        // configFile, modelCalibrationData and settings go through C1.d_2.j, matching the a.B and
        // a.n calls used for them below.
        i5.a_2 configFileSerializer = C1.d_2.j(stringSerializer);
        i5.a_2 calibrationDataSerializer = C1.d_2.j(stringSerializer);
        i5.a_2 settingsSerializer = C1.d_2.j((i5.a_2) serializers[4].getValue());
        i5.a_2[] result = new i5.a_2[6];
        result[0] = configFileSerializer;
        // One version serializer serves indices 1, 3 and 5.
        m5.w0_2 versionSerializer = m5.w0_2.a;
        result[1] = versionSerializer;
        result[2] = calibrationDataSerializer;
        result[3] = versionSerializer;
        result[4] = settingsSerializer;
        result[5] = versionSerializer;
        return result;
    }

    @Override
    public final Object deserialize(final l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        final k5.g_2 g_2 = HandshakeResultSerializer.descriptor;
        final l5.a_2 a = decoder.a(g_2);
        final v4.e_2[] array = HandshakeResult.serializers;
        int n = 0;
        String configFile = null;
        v4.o_2 configVersion = null;
        String modelCalibrationData = null;
        v4.o_2 modelCalibrationVersion = null;
        Map settings = null;
        v4.o_2 settingsVersion = null;
        boolean b = true;
        // Each field seen sets its bit from 0x1 to 0x20; all six present gives n = 63.
        while (b) {
            final int r = a.r(g_2);
            switch (r) {
                case -1: {
                    b = false;
                    continue;
                }
                case 0: {
                    // The previous value is passed in, so a repeated key is decoded with it.
                    configFile = (String) a.B(g_2, 0, m5.p0_2.a, configFile);
                    n |= 0x1;
                    continue;
                }
                case 1: {
                    configVersion = (v4.o_2) a.k(g_2, 1, m5.w0_2.a, configVersion);
                    n |= 0x2;
                    continue;
                }
                case 2: {
                    modelCalibrationData = (String) a.B(g_2, 2, m5.p0_2.a, modelCalibrationData);
                    n |= 0x4;
                    continue;
                }
                case 3: {
                    modelCalibrationVersion = (v4.o_2) a.k(g_2, 3, m5.w0_2.a, modelCalibrationVersion);
                    n |= 0x8;
                    continue;
                }
                case 4: {
                    settings = (Map) a.B(g_2, 4, (i5.a_2) array[4].getValue(), settings);
                    n |= 0x10;
                    continue;
                }
                case 5: {
                    settingsVersion = (v4.o_2) a.k(g_2, 5, m5.w0_2.a, settingsVersion);
                    n |= 0x20;
                    continue;
                }
                default: {
                    throw new i5.j_2(r);
                }
            }
        }
        a.c(g_2);
        // n is forwarded so HandshakeResult can tell which fields were absent.
        return new HandshakeResult(n, configFile, configVersion, modelCalibrationData, modelCalibrationVersion, settings, settingsVersion);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return HandshakeResultSerializer.descriptor;
    }

    @Override
    public final void serialize(final l5.d_2 encoder, final Object obj) {
        HandshakeResult value = (HandshakeResult) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        final k5.g_2 g_2 = HandshakeResultSerializer.descriptor;
        final l5.b_2 a = encoder.a(g_2);
        final v4.e_2[] array = HandshakeResult.serializers;
        m5.p0_2 stringSerializer = m5.p0_2.a;
        // The nullable strings and settings are written with a.n; the versions are boxed into
        // v4.o_2 first.
        a.n(g_2, 0, stringSerializer, value.configFile);
        m5.w0_2 versionSerializer = m5.w0_2.a;
        int configVersion = value.configVersion;
        v4.o_2 boxedConfigVersion = new v4.o_2(configVersion);
        o5.y_2 y_2 = (o5.y_2) a;
        y_2.z(g_2, 1, versionSerializer, boxedConfigVersion);
        a.n(g_2, 2, stringSerializer, value.modelCalibrationData);
        int modelCalibrationVersion = value.modelCalibrationVersion;
        y_2.z(g_2, 3, versionSerializer, new v4.o_2(modelCalibrationVersion));
        // Must be the same serializer used when decoding index 4.
        a.n(g_2, 4, (i5.a_2) array[4].getValue(), value.settings);
        int settingsVersion = value.settingsVersion;
        y_2.z(g_2, 5, versionSerializer, new v4.o_2(settingsVersion));
        a.c(g_2);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
