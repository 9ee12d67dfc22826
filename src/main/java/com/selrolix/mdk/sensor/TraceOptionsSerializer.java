package com.selrolix.mdk.sensor;

import m5.C_2;
import m5.K_2;

public final class TraceOptionsSerializer implements C_2
{
    public static final TraceOptionsSerializer INSTANCE = new TraceOptionsSerializer();
    private static final k5.g_2 descriptor;

    static {
        // Descriptor order fixes element indices 0 to 3 for both directions. All four are marked
        // optional, so absent fields fall back to the TraceOptions defaults.
        m5.d0_2 classDescriptor = new m5.d0_2("com.selrolix.mdk.internal.Trace.Options", INSTANCE, 4);
        classDescriptor.m("local", true);
        classDescriptor.m("remote", true);
        classDescriptor.m("interval", true);
        classDescriptor.m("ignoreOfflineMode", true);
        descriptor = classDescriptor;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        i5.a_2[] serializers = new i5.a_2[4];
        K_2 intSerializer = K_2.a;
        serializers[0] = intSerializer;
        serializers[1] = intSerializer;
        serializers[2] = intSerializer;
        // Index 3 is the boolean ignoreOfflineMode; the first three are ints.
        serializers[3] = m5.f_2.a;
        return serializers;
    }

    @Override
    public final Object deserialize(final l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        final k5.g_2 g_2 = TraceOptionsSerializer.descriptor;
        final l5.a_2 a = decoder.a(g_2);
        boolean b = true;
        int n = 0;
        int local = 0;
        int remote = 0;
        int interval = 0;
        boolean m = false;
        // Reads element indices until -1 and sets one bit per field seen. Example: only local and
        // interval present gives n = 0x1 | 0x4 = 5.
        while (b) {
            final int r = a.r(g_2);
            switch (r) {
                case -1: {
                    b = false;
                    continue;
                }
                case 0: {
                    local = a.t(g_2, 0);
                    n |= 0x1;
                    continue;
                }
                case 1: {
                    remote = a.t(g_2, 1);
                    n |= 0x2;
                    continue;
                }
                case 2: {
                    interval = a.t(g_2, 2);
                    n |= 0x4;
                    continue;
                }
                case 3: {
                    m = a.m(g_2, 3);
                    n |= 0x8;
                    continue;
                }
                default: {
                    // An index outside 0 to 3 aborts decoding.
                    throw new i5.j_2(r);
                }
            }
        }
        // Must follow the loop so the decoder closes the structure.
        a.c(g_2);
        return new TraceOptions(n, local, remote, interval, m);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final l5.d_2 encoder, final Object obj) {
        TraceOptions value = (TraceOptions) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        final k5.g_2 g_2 = TraceOptionsSerializer.descriptor;
        final l5.b_2 a = encoder.a(g_2);
        // Values equal to their defaults are only written when the format asks for them
        if (a.f(g_2) || value.local != 0) {
            int local = value.local;
            ((o5.y_2) a).x(0, local, g_2);
        }
        if (a.f(g_2) || value.remote != 0) {
            int remote = value.remote;
            ((o5.y_2) a).x(1, remote, g_2);
        }
        // 10 is the interval default in TraceOptions(); keep the two in step.
        if (a.f(g_2) || value.interval != 10) {
            int interval = value.interval;
            ((o5.y_2) a).x(2, interval, g_2);
        }
        // ignoreOfflineMode defaults to true, so only false is written unless the format forces
        // defaults.
        if (a.f(g_2) || !value.ignoreOfflineMode) {
            boolean ignoreOfflineMode = value.ignoreOfflineMode;
            ((o5.y_2) a).s(g_2, 3, ignoreOfflineMode);
        }
        a.c(g_2);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
