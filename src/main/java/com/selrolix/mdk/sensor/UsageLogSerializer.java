package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Serializer for UsageLog with four string fields at indices 0 to 3, in the order they are
 * registered below. deserialize, serialize and UsageLog's mask check all rely on that order.
 */
public final class UsageLogSerializer implements C_2 {

    private static final k5.g_2 descriptor;

    public static final UsageLogSerializer INSTANCE;

    static {
        UsageLogSerializer serializer = new UsageLogSerializer();
        // The field count 4 must match the number of m(...) calls that follow.
        m5.d0_2 usageLogDescriptor = new m5.d0_2("com.selrolix.mdk.internal.UsageLogger.UsageLog", serializer, 4);
        // false marks each field as not optional, so every field is needed.
        usageLogDescriptor.m("deviceId", false);
        usageLogDescriptor.m("content", false);
        usageLogDescriptor.m("apiKey", false);
        usageLogDescriptor.m("signature", false);
        descriptor = usageLogDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        // One entry per field, at the same positions as in the descriptor.
        final i5.a_2[] serializers = new i5.a_2[4];
        final m5.p0_2 stringSerializer = m5.p0_2.a;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(final l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        final k5.g_2 desc = descriptor;
        final l5.a_2 composite = decoder.a(desc);
        String deviceId = null;
        boolean reading = true;
        String content = null;
        // Bit n of mask is set when field n is read. UsageLog's constructor needs all four bits,
        // which add up to 15.
        int mask = 0;
        String apiKey = null;
        String signature = null;
        while (reading) {
            final int index = composite.r(desc);
            // -1 ends the loop, and any index outside 0 to 3 throws i5.j_2.
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new i5.j_2(index);
                            }
                            signature = composite.A(desc, 3);
                            mask |= 8;
                        } else {
                            apiKey = composite.A(desc, 2);
                            mask |= 4;
                        }
                    } else {
                        content = composite.A(desc, 1);
                        mask |= 2;
                    }
                } else {
                    deviceId = composite.A(desc, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        composite.c(desc);
        // A field absent from the input leaves its bit clear, so this constructor rejects it
        // instead of keeping the null.
        return new UsageLog(mask, deviceId, content, apiKey, signature);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final l5.d_2 encoder, final Object obj) {
        final UsageLog usageLog = (UsageLog) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(usageLog, "value");
        final k5.g_2 desc = descriptor;
        final l5.b_2 composite = encoder.a(desc);
        final o5.y_2 output = (o5.y_2) composite;
        // Written in index order with no skipping, because no field has a default.
        output.A(desc, 0, usageLog.deviceId);
        output.A(desc, 1, usageLog.content);
        output.A(desc, 2, usageLog.apiKey);
        output.A(desc, 3, usageLog.signature);
        output.c(desc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
