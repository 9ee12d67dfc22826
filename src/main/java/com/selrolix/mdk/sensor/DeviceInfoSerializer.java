package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Serializer for the DeviceInfo DTO; element indices 0 to 3 are fixed by the descriptor below.
 */
public final class DeviceInfoSerializer implements C_2 {
    public static final DeviceInfoSerializer INSTANCE;
    private static final k5.g_2 descriptor;

    static {
        DeviceInfoSerializer deviceInfoSerializer = new DeviceInfoSerializer();
        INSTANCE = deviceInfoSerializer;
        // The serial name and the element count of 4 must match the element indices that serialize
        // and deserialize use.
        m5.d0_2 d0 = new m5.d0_2("com.selrolix.mdk.internal.dto.DeviceInfo", deviceInfoSerializer, 4);
        d0.m("code", false);
        d0.m("model", false);
        d0.m("manufacturer", false);
        // Only specs is optional, so input may omit it; code, model and manufacturer are required.
        d0.m("specs", true);
        descriptor = d0;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e((DeviceInfo) value, "value");
        k5.g_2 serialDesc = getDescriptor();
        l5.b_2 composite = encoder.a(serialDesc);
        String code = ((DeviceInfo) value).code;
        o5.y_2 writer = (o5.y_2) composite;
        writer.A(serialDesc, 0, code);
        writer.A(serialDesc, 1, ((DeviceInfo) value).model);
        writer.A(serialDesc, 2, ((DeviceInfo) value).manufacturer);
        // The optional specs field is written only when set or when defaults are encoded
        if (writer.f(serialDesc) || (((DeviceInfo) value).specs != null)) {
            writer.n(serialDesc, 3, m5.p0_2.a, ((DeviceInfo) value).specs);
        }
        writer.c(serialDesc);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 serialDesc = getDescriptor();
        l5.a_2 composite = decoder.a(serialDesc);
        boolean reading = true;
        int seen = 0;
        String code = null;
        String model = null;
        String manufacturer = null;
        String specs = null;
        while (reading) {
            // Elements may arrive in any order until -1. An index outside 0 to 3 throws.
            int index = composite.r(serialDesc);
            switch (index) {
                case 0:
                    code = composite.A(serialDesc, 0);
                    // Bits 1, 2, 4 and 8 record which fields were present. DeviceInfo receives the
                    // mask, so a missing required field can be detected there.
                    seen |= 1;
                    break;
                case 1:
                    model = composite.A(serialDesc, 1);
                    seen |= 2;
                    break;
                case 2:
                    manufacturer = composite.A(serialDesc, 2);
                    seen |= 4;
                    break;
                case 3:
                    // The previous specs value is passed in, so a repeated key decodes against it.
                    specs = (String) composite.B(serialDesc, 3, m5.p0_2.a, specs);
                    seen |= 8;
                    break;
                case -1:
                    reading = false;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }
        composite.c(serialDesc);
        return new DeviceInfo(seen, code, model, manufacturer, specs);
    }

    @Override // m5.C_2
    public final i5.a_2[] childSerializers() {
        // Order must follow descriptor indices; specs alone is wrapped, matching its optional,
        // nullable slot.
        return new i5.a_2[]{m5.p0_2.a, m5.p0_2.a, m5.p0_2.a, C1.d_2.j(m5.p0_2.a)};
    }

    @Override // m5.C_2
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
