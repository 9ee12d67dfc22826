package com.selrolix.mdk.sensor;

import m5.C_2;

public final class TestingEventSerializer implements C_2 {
    public static final TestingEventSerializer INSTANCE = new TestingEventSerializer();
    private static final k5.g_2 descriptor;

    static {
        // Four optional flags, each defaulting to false; indices 0..3 map to bits 1, 2, 4, 8 of
        // seen.
        m5.d0_2 pluginDescriptor = new m5.d0_2("com.selrolix.mdk.internal.Testing.Options.Event", INSTANCE, 4);
        pluginDescriptor.m("deferred", true);
        pluginDescriptor.m("instant", true);
        pluginDescriptor.m("usage", true);
        pluginDescriptor.m("trace", true);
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
        m5.f_2 booleanSerializer = m5.f_2.a;
        return new i5.a_2[]{booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 descriptor2 = getDescriptor();
        l5.a_2 composite = decoder.a(descriptor2);
        boolean reading = true;
        int seen = 0;
        // Flags absent from the input stay false here, and their bits stay clear in seen.
        boolean deferred = false;
        boolean instant = false;
        boolean usage = false;
        boolean trace = false;
        while (reading) {
            int index = composite.r(descriptor2);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                deferred = composite.m(descriptor2, 0);
                seen |= 1;
            } else if (index == 1) {
                instant = composite.m(descriptor2, 1);
                seen |= 2;
            } else if (index == 2) {
                usage = composite.m(descriptor2, 2);
                seen |= 4;
            } else {
                // Any index other than -1 or 0..3 throws i5.j_2.
                if (index != 3) {
                    throw new i5.j_2(index);
                }
                trace = composite.m(descriptor2, 3);
                seen |= 8;
            }
        }
        composite.c(descriptor2);
        return new FeatureFlags(seen, deferred, instant, usage, trace);
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        FeatureFlags flags = (FeatureFlags) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(flags, "value");
        k5.g_2 descriptor2 = getDescriptor();
        l5.b_2 output = encoder.a(descriptor2);
        // Only true flags are written unless output.f(...) is true, so with that check false,
        // all-false flags write nothing.
        if (output.f(descriptor2) || flags.deferred) {
            ((o5.y_2) output).s(descriptor2, 0, flags.deferred);
        }
        if (output.f(descriptor2) || flags.instant) {
            ((o5.y_2) output).s(descriptor2, 1, flags.instant);
        }
        if (output.f(descriptor2) || flags.usage) {
            ((o5.y_2) output).s(descriptor2, 2, flags.usage);
        }
        if (output.f(descriptor2) || flags.trace) {
            ((o5.y_2) output).s(descriptor2, 3, flags.trace);
        }
        output.c(descriptor2);
    }
}
