package com.selrolix.mdk.sensor;

import com.selrolix.mdk.PacketPolicy;

import m5.C_2;

public final class UsageLoggerOptionsSerializer implements C_2 {
    public static final UsageLoggerOptionsSerializer INSTANCE = new UsageLoggerOptionsSerializer();
    private static final k5.g_2 descriptor;

    static {
        // Four optional fields; indices 0..3 must keep the same order here, in childSerializers
        // and in the seen bits UsageLoggerOptions reads.
        m5.d0_2 pluginDescriptor = new m5.d0_2("com.selrolix.mdk.internal.UsageLogger.Options", INSTANCE, 4);
        pluginDescriptor.m("address", true);
        pluginDescriptor.m("apiKey", true);
        pluginDescriptor.m("secret", true);
        pluginDescriptor.m("policy", true);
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
        v4.e_2[] serializers = UsageLoggerOptions.$cachedSerializers$delegate;
        m5.p0_2 stringSerializer = m5.p0_2.a;
        // address, apiKey and secret go through C1.d_2.j, matching their null defaults; policy
        // uses slot 3 of the cached array.
        return new i5.a_2[]{C1.d_2.j(stringSerializer), C1.d_2.j(stringSerializer), C1.d_2.j(stringSerializer), (i5.a_2) serializers[3].getValue()};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 descriptor2 = getDescriptor();
        l5.a_2 composite = decoder.a(descriptor2);
        v4.e_2[] serializers = UsageLoggerOptions.$cachedSerializers$delegate;
        String address = null;
        boolean reading = true;
        // Bits 1, 2, 4 and 8 mark address, apiKey, secret and policy; UsageLoggerOptions restores
        // the default for any clear bit.
        int seen = 0;
        String apiKey = null;
        String secret = null;
        PacketPolicy policy = null;
        while (reading) {
            int index = composite.r(descriptor2);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                address = (String) composite.B(descriptor2, 0, m5.p0_2.a, address);
                seen |= 1;
            } else if (index == 1) {
                apiKey = (String) composite.B(descriptor2, 1, m5.p0_2.a, apiKey);
                seen |= 2;
            } else if (index == 2) {
                secret = (String) composite.B(descriptor2, 2, m5.p0_2.a, secret);
                seen |= 4;
            } else {
                // Any index other than -1 or 0..3 throws i5.j_2.
                if (index != 3) {
                    throw new i5.j_2(index);
                }
                policy = (PacketPolicy) composite.k(descriptor2, 3, (i5.a_2) serializers[3].getValue(), policy);
                seen |= 8;
            }
        }
        composite.c(descriptor2);
        return new UsageLoggerOptions(seen, address, apiKey, secret, policy);
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        UsageLoggerOptions options = (UsageLoggerOptions) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(options, "value");
        k5.g_2 descriptor2 = getDescriptor();
        l5.b_2 output = encoder.a(descriptor2);
        v4.e_2[] serializers = UsageLoggerOptions.$cachedSerializers$delegate;
        // Null strings and PacketPolicy.ALWAYS are omitted unless output.f(...) is true; they are
        // exactly what the constructor restores when the bit is missing.
        if (output.f(descriptor2) || options.address != null) {
            output.n(descriptor2, 0, m5.p0_2.a, options.address);
        }
        if (output.f(descriptor2) || options.apiKey != null) {
            output.n(descriptor2, 1, m5.p0_2.a, options.apiKey);
        }
        if (output.f(descriptor2) || options.secret != null) {
            output.n(descriptor2, 2, m5.p0_2.a, options.secret);
        }
        if (output.f(descriptor2) || options.policy != PacketPolicy.ALWAYS) {
            o5.y_2 writer = (o5.y_2) output;
            writer.z(descriptor2, 3, (i5.a_2) serializers[3].getValue(), options.policy);
        }
        output.c(descriptor2);
    }
}
