package com.selrolix.mdk.sensor;

import m5.C_2;
import m5.K_2;

public final class TestingOptionsSerializer implements C_2 {
    public static final TestingOptionsSerializer INSTANCE = new TestingOptionsSerializer();
    private static final k5.g_2 descriptor;

    static {
        // Nine fields, all flagged true so any may be absent; indices 0..8 must match
        // childSerializers, deserialize and serialize.
        m5.d0_2 pluginDescriptor = new m5.d0_2("com.selrolix.mdk.internal.Testing.Options", INSTANCE, 9);
        pluginDescriptor.m("filename", true);
        pluginDescriptor.m("code", true);
        pluginDescriptor.m("enabled", true);
        pluginDescriptor.m("override", true);
        pluginDescriptor.m("host", true);
        pluginDescriptor.m("port", true);
        pluginDescriptor.m("event", true);
        pluginDescriptor.m("mixed", true);
        pluginDescriptor.m("calibrationType", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        v4.e_2[] serializers = ConfigFile.$cachedSerializers$delegate;
        i5.a_2[] result = new i5.a_2[9];
        m5.p0_2 stringSerializer = m5.p0_2.a;
        result[0] = stringSerializer;
        // Only code (index 1) goes through C1.d_2.j and is read with B; it is the one field whose
        // default is null.
        result[1] = C1.d_2.j(stringSerializer);
        m5.f_2 booleanSerializer = m5.f_2.a;
        result[2] = booleanSerializer;
        result[3] = booleanSerializer;
        result[4] = stringSerializer;
        result[5] = K_2.a;
        result[6] = TestingEventSerializer.INSTANCE;
        result[7] = (i5.a_2) serializers[7].getValue();
        result[8] = K_2.a;
        return result;
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 descriptor2 = getDescriptor();
        l5.a_2 composite = decoder.a(descriptor2);
        v4.e_2[] serializers = ConfigFile.$cachedSerializers$delegate;
        String filename = null;
        String code = null;
        String host = null;
        FeatureFlags event = null;
        CalibrationEntry[] mixed = null;
        // Bit n of seen marks field n as read, e.g. input holding only filename and port gives 1 |
        // 32 = 33.
        int seen = 0;
        boolean enabled = false;
        boolean override = false;
        int port = 0;
        int calibrationType = 0;
        boolean reading = true;
        while (reading) {
            int index = composite.r(descriptor2);
            switch (index) {
                // -1 ends the loop; an index outside 0..8 throws i5.j_2.
                case -1:
                    reading = false;
                    break;
                case 0:
                    filename = composite.A(descriptor2, 0);
                    seen |= 1;
                    break;
                case 1:
                    code = (String) composite.B(descriptor2, 1, m5.p0_2.a, code);
                    seen |= 2;
                    break;
                case 2:
                    enabled = composite.m(descriptor2, 2);
                    seen |= 4;
                    break;
                case 3:
                    override = composite.m(descriptor2, 3);
                    seen |= 8;
                    break;
                case 4:
                    host = composite.A(descriptor2, 4);
                    seen |= 16;
                    break;
                case 5:
                    port = composite.t(descriptor2, 5);
                    seen |= 32;
                    break;
                case 6:
                    event = (FeatureFlags) composite.k(descriptor2, 6, TestingEventSerializer.INSTANCE, event);
                    seen |= 64;
                    break;
                case 7:
                    mixed = (CalibrationEntry[]) composite.k(descriptor2, 7, (i5.a_2) serializers[7].getValue(), mixed);
                    seen |= 128;
                    break;
                case 8:
                    calibrationType = composite.t(descriptor2, 8);
                    seen |= 256;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }
        composite.c(descriptor2);
        return new ConfigFile(seen, filename, code, enabled, override, host, port, event, mixed, calibrationType);
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        ConfigFile options = (ConfigFile) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(options, "value");
        k5.g_2 descriptor2 = getDescriptor();
        l5.b_2 output = encoder.a(descriptor2);
        v4.e_2[] serializers = ConfigFile.$cachedSerializers$delegate;
        if (output.f(descriptor2) || !L4.j_2.a(options.filename, "testing.json")) {
            ((o5.y_2) output).A(descriptor2, 0, options.filename);
        }
        if (output.f(descriptor2) || options.code != null) {
            output.n(descriptor2, 1, m5.p0_2.a, options.code);
        }
        if (output.f(descriptor2) || options.enabled) {
            ((o5.y_2) output).s(descriptor2, 2, options.enabled);
        }
        if (output.f(descriptor2) || options.override) {
            ((o5.y_2) output).s(descriptor2, 3, options.override);
        }
        if (output.f(descriptor2) || !L4.j_2.a(options.host, "0.0.0.0")) {
            ((o5.y_2) output).A(descriptor2, 4, options.host);
        }
        if (output.f(descriptor2) || options.port != 3765) {
            ((o5.y_2) output).x(5, options.port, descriptor2);
        }
        if (output.f(descriptor2) || !L4.j_2.a(options.event, new FeatureFlags())) {
            ((o5.y_2) output).z(descriptor2, 6, TestingEventSerializer.INSTANCE, options.event);
        }
        if (output.f(descriptor2) || !L4.j_2.a(options.mixed, new CalibrationEntry[0])) {
            ((o5.y_2) output).z(descriptor2, 7, (i5.a_2) serializers[7].getValue(), options.mixed);
        }
        if (output.f(descriptor2) || options.calibrationType != 0) {
            ((o5.y_2) output).x(8, options.calibrationType, descriptor2);
        }
        output.c(descriptor2);
    }
}
