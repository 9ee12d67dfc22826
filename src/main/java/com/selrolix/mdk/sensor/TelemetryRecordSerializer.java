package com.selrolix.mdk.sensor;

import m5.B_2;
import m5.C_2;
import m5.K_2;
import m5.P;

/**
 * Serializer for TelemetryRecord. uuid (index 0) is required, while time, batt and temp (indices 1
 * to 3) may be absent.
 */
public final class TelemetryRecordSerializer implements C_2 {

    public static final TelemetryRecordSerializer INSTANCE;

    private static final k5.g_2 descriptor;

    static {
        TelemetryRecordSerializer serializer = new TelemetryRecordSerializer();
        m5.d0_2 recordDescriptor = new m5.d0_2("com.selrolix.mdk.internal.BleTelemetry.TelemetryRecord", serializer, 4);
        recordDescriptor.m("uuid", false);
        // true marks the field optional. This matches the defaults in TelemetryRecord's mask
        // constructor.
        recordDescriptor.m("time", true);
        recordDescriptor.m("batt", true);
        recordDescriptor.m("temp", true);
        descriptor = recordDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        // batt and temp can be null in TelemetryRecord, while uuid and time cannot, so only those
        // two go through C1.d_2.j.
        i5.a_2 battSerializer = C1.d_2.j(K_2.a);
        i5.a_2 tempSerializer = C1.d_2.j(B_2.a);
        return new i5.a_2[]{m5.p0_2.a, P.a, battSerializer, tempSerializer};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 serialDesc = descriptor;
        l5.a_2 cb2 = decoder.a(serialDesc);
        boolean reading = true;
        int mask = 0;
        String uuid = null;
        Integer batt = null;
        Float temp = null;
        // time starts at 0, the same default TelemetryRecord uses when bit 2 is clear.
        long time = 0;
        while (reading) {
            int index = cb2.r(serialDesc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new i5.j_2(index);
                            }
                            temp = (Float) cb2.B(serialDesc, 3, B_2.a, temp);
                            mask |= 8;
                        } else {
                            batt = (Integer) cb2.B(serialDesc, 2, K_2.a, batt);
                            mask |= 4;
                        }
                    } else {
                        time = cb2.j(serialDesc, 1);
                        mask |= 2;
                    }
                } else {
                    uuid = cb2.A(serialDesc, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        cb2.c(serialDesc);
        // Only bit 1 (uuid) is required. For example, mask 9 yields uuid and temp, with time 0 and
        // batt null.
        return new TelemetryRecord(mask, uuid, time, batt, temp);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object obj) {
        TelemetryRecord value = (TelemetryRecord) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        k5.g_2 serialDesc = descriptor;
        l5.b_2 composite = encoder.a(serialDesc);
        o5.y_2 output = (o5.y_2) composite;
        // uuid has no default, so it is written unconditionally.
        output.A(serialDesc, 0, value.uuid);
        // Optional fields are written only when they differ from their defaults
        if (output.f(serialDesc) || value.time != 0L) {
            output.y(serialDesc, 1, value.time);
        }
        // null counts as the default for batt and temp. When output.f(serialDesc) is true, the
        // field is written even when it holds its default.
        if (output.f(serialDesc) || value.batt != null) {
            output.n(serialDesc, 2, K_2.a, value.batt);
        }
        if (output.f(serialDesc) || value.temp != null) {
            output.n(serialDesc, 3, B_2.a, value.temp);
        }
        output.c(serialDesc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
