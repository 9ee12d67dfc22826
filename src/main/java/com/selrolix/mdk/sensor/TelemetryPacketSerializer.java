package com.selrolix.mdk.sensor;

import m5.C_2;

public final class TelemetryPacketSerializer implements C_2 {
    public static final TelemetryPacketSerializer INSTANCE = new TelemetryPacketSerializer();
    private static final k5.g_2 descriptor;

    static {
        // All four fields are declared with false, unlike the options classes, and serialize
        // writes every one in index order.
        m5.d0_2 pluginDescriptor = new m5.d0_2("com.selrolix.mdk.internal.BleTelemetry.TelemetryPacket", INSTANCE, 4);
        pluginDescriptor.m("deviceId", false);
        pluginDescriptor.m("content", false);
        pluginDescriptor.m("apiKey", false);
        pluginDescriptor.m("signature", false);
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
        m5.p0_2 stringSerializer = m5.p0_2.a;
        return new i5.a_2[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 descriptor2 = getDescriptor();
        l5.a_2 composite = decoder.a(descriptor2);
        String deviceId = null;
        boolean reading = true;
        // This loop does not check seen itself; it hands bits 1, 2, 4, 8 for deviceId, content,
        // apiKey, signature to UsageRecord.
        int seen = 0;
        String content = null;
        String apiKey = null;
        String signature = null;
        while (reading) {
            int index = composite.r(descriptor2);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                deviceId = composite.A(descriptor2, 0);
                seen |= 1;
            } else if (index == 1) {
                content = composite.A(descriptor2, 1);
                seen |= 2;
            } else if (index == 2) {
                apiKey = composite.A(descriptor2, 2);
                seen |= 4;
            } else {
                // Any index other than -1 or 0..3 throws i5.j_2.
                if (index != 3) {
                    throw new i5.j_2(index);
                }
                signature = composite.A(descriptor2, 3);
                seen |= 8;
            }
        }
        composite.c(descriptor2);
        return new UsageRecord(seen, deviceId, content, apiKey, signature);
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        UsageRecord packet = (UsageRecord) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(packet, "value");
        k5.g_2 descriptor2 = getDescriptor();
        l5.b_2 output = encoder.a(descriptor2);
        // Unlike the options serializers there is no output.f(...) or default test, so all four
        // fields always go out.
        o5.y_2 writer = (o5.y_2) output;
        writer.A(descriptor2, 0, packet.deviceId);
        writer.A(descriptor2, 1, packet.content);
        writer.A(descriptor2, 2, packet.apiKey);
        writer.A(descriptor2, 3, packet.signature);
        writer.c(descriptor2);
    }
}
