package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Serializer for AppInfo. All seven elements are declared required, and every one is written on
 * encode.
 */
public final class AppInfoSerializer implements C_2 {
    public static final AppInfoSerializer INSTANCE;
    private static final k5.g_2 descriptor;

    static {
        AppInfoSerializer serializer = new AppInfoSerializer();
        INSTANCE = serializer;
        // Declaration order fixes element indices 0 to 6 and the seen bit 1 << index passed to
        // AppInfo. For example, all present gives 127.
        m5.d0_2 serialClassDesc = new m5.d0_2("com.selrolix.mdk.internal.dto.AppInfo", serializer, 7);
        serialClassDesc.m("name", false);
        serialClassDesc.m("verCode", false);
        serialClassDesc.m("verName", false);
        serialClassDesc.m("verCore", false);
        serialClassDesc.m("osName", false);
        serialClassDesc.m("osVersion", false);
        serialClassDesc.m("tag", false);
        descriptor = serialClassDesc;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        m5.p0_2 stringSerializer = m5.p0_2.a;
        // verCode and osVersion go through m5.w0_2 as v4.o_2 values, not plain strings. Only tag
        // is nullable.
        return new i5.a_2[]{stringSerializer, m5.w0_2.a, stringSerializer, stringSerializer, stringSerializer, m5.w0_2.a, C1.d_2.j(stringSerializer)};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 desc = descriptor;
        l5.a_2 composite = decoder.a(desc);
        int seen = 0;
        String name = null;
        v4.o_2 verCode = null;
        String verName = null;
        String verCore = null;
        String osName = null;
        v4.o_2 osVersion = null;
        String tag = null;
        boolean decodeSequentially = true;
        // Elements may arrive in any order until -1. An unknown index throws instead of being
        // ignored.
        while (decodeSequentially) {
            int index = composite.r(desc);
            switch (index) {
                case -1:
                    decodeSequentially = false;
                    break;
                case 0:
                    name = composite.A(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    // The decoded value stays wrapped in v4.o_2, and the mask is handed to AppInfo
                    // unchanged.
                    verCode = (v4.o_2) composite.k(desc, 1, m5.w0_2.a, verCode);
                    seen |= 2;
                    break;
                case 2:
                    verName = composite.A(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    verCore = composite.A(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    osName = composite.A(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    osVersion = (v4.o_2) composite.k(desc, 5, m5.w0_2.a, osVersion);
                    seen |= 32;
                    break;
                case 6:
                    tag = (String) composite.B(desc, 6, m5.p0_2.a, tag);
                    seen |= 64;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }
        composite.c(desc);
        return new AppInfo(seen, name, verCode, verName, verCore, osName, osVersion, tag);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        AppInfo appInfo = (AppInfo) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(appInfo, "value");
        k5.g_2 desc = descriptor;
        o5.y_2 composite = (o5.y_2) encoder.a(desc);
        composite.A(desc, 0, appInfo.name);
        m5.w0_2 versionSerializer = m5.w0_2.a;
        // verCode and osVersion are wrapped in v4.o_2 so encoding uses the same serializer as
        // decoding.
        composite.z(desc, 1, versionSerializer, new v4.o_2(appInfo.verCode));
        composite.A(desc, 2, appInfo.verName);
        composite.A(desc, 3, appInfo.verCore);
        composite.A(desc, 4, appInfo.osName);
        composite.z(desc, 5, versionSerializer, new v4.o_2(appInfo.osVersion));
        // tag is written even when null through the nullable path. No element here is skipped as a
        // default.
        composite.n(desc, 6, m5.p0_2.a, appInfo.tag);
        composite.c(desc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
