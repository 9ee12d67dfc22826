package com.selrolix.mdk.sensor;

import java.util.List;

import m5.C_2;
import m5.K_2;
import m5.P;

/**
 * Serializer for ThrottlingOptions. All ten elements are optional, so any subset may be decoded
 * and the constructor fills in defaults.
 */
public final class ThrottlingOptionsSerializer implements C_2 {
    public static final ThrottlingOptionsSerializer INSTANCE;
    private static final k5.g_2 descriptor;

    static {
        ThrottlingOptionsSerializer serializer = new ThrottlingOptionsSerializer();
        INSTANCE = serializer;
        // Declaration order fixes element indices 0 to 9. It also fixes the seen bit 1 << index
        // used in deserialize and in the ThrottlingOptions constructor, so all three must change
        // together.
        m5.d0_2 serialClassDesc = new m5.d0_2("com.selrolix.mdk.internal.Throttling.Options", serializer, 10);
        serialClassDesc.m("handshake", true);
        serialClassDesc.m("query", true);
        serialClassDesc.m("map", true);
        serialClassDesc.m("tile", true);
        serialClassDesc.m("image", true);
        serialClassDesc.m("aux", true);
        serialClassDesc.m("resetCode", true);
        serialClassDesc.m("resetThrow", true);
        serialClassDesc.m("lastUpdate", true);
        serialClassDesc.m("deniedAuxTypes", true);
        descriptor = serialClassDesc;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        // Only slot 9 of this table is filled, holding the list serializer for deniedAuxTypes.
        v4.e_2[] serializers = ThrottlingOptions.lazySerializers;
        m5.p0_2 stringSerializer = m5.p0_2.a;
        // The order must match the descriptor. resetCode and deniedAuxTypes are wrapped as
        // nullable because null is their default.
        return new i5.a_2[]{K_2.a, K_2.a, K_2.a, K_2.a, K_2.a, K_2.a, C1.d_2.j(stringSerializer), m5.f_2.a, P.a, C1.d_2.j((i5.a_2) serializers[9].getValue())};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 desc = descriptor;
        l5.a_2 composite = decoder.a(desc);
        v4.e_2[] serializers = ThrottlingOptions.lazySerializers;
        // Each decoded element sets bit 1 << index. For example, if only query and lastUpdate
        // arrive, seen is 2 | 256 = 258, and every other field falls back to its default.
        int seen = 0;
        int handshake = 0;
        int query = 0;
        int map = 0;
        int tile = 0;
        int image = 0;
        int aux = 0;
        String resetCode = null;
        boolean resetThrow = false;
        long lastUpdate = 0;
        List deniedAuxTypes = null;
        boolean decodeSequentially = true;
        // Elements may arrive in any order until -1 ends the object. An index outside 0 to 9
        // throws instead of being skipped.
        while (decodeSequentially) {
            int index = composite.r(desc);
            switch (index) {
                case -1:
                    decodeSequentially = false;
                    break;
                case 0:
                    handshake = composite.t(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    query = composite.t(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    map = composite.t(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    tile = composite.t(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    image = composite.t(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    aux = composite.t(desc, 5);
                    seen |= 32;
                    break;
                case 6:
                    resetCode = (String) composite.B(desc, 6, m5.p0_2.a, resetCode);
                    seen |= 64;
                    break;
                case 7:
                    resetThrow = composite.m(desc, 7);
                    seen |= 128;
                    break;
                case 8:
                    lastUpdate = composite.j(desc, 8);
                    seen |= 256;
                    break;
                case 9:
                    deniedAuxTypes = (List) composite.B(desc, 9, (i5.a_2) serializers[9].getValue(), deniedAuxTypes);
                    seen |= 512;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }
        // The structure is closed before the object is built, so decoding stops here on a trailing
        // error.
        composite.c(desc);
        return new ThrottlingOptions(seen, handshake, query, map, tile, image, aux, resetCode, resetThrow, lastUpdate, deniedAuxTypes);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        ThrottlingOptions throttlingOptions = (ThrottlingOptions) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(throttlingOptions, "value");
        k5.g_2 desc = descriptor;
        l5.b_2 composite = encoder.a(desc);

        // Each element is written only when it differs from its default or the composite asks for
        // defaults via f. The defaults are 0 for counters and lastUpdate and null for resetCode
        // and deniedAuxTypes.
        if (composite.f(desc) || throttlingOptions.handshake != 0) {
            ((o5.y_2) composite).x(0, throttlingOptions.handshake, desc);
        }
        if (composite.f(desc) || throttlingOptions.query != 0) {
            ((o5.y_2) composite).x(1, throttlingOptions.query, desc);
        }
        if (composite.f(desc) || throttlingOptions.map != 0) {
            ((o5.y_2) composite).x(2, throttlingOptions.map, desc);
        }
        if (composite.f(desc) || throttlingOptions.tile != 0) {
            ((o5.y_2) composite).x(3, throttlingOptions.tile, desc);
        }
        if (composite.f(desc) || throttlingOptions.image != 0) {
            ((o5.y_2) composite).x(4, throttlingOptions.image, desc);
        }
        if (composite.f(desc) || throttlingOptions.aux != 0) {
            ((o5.y_2) composite).x(5, throttlingOptions.aux, desc);
        }
        if (composite.f(desc) || throttlingOptions.resetCode != null) {
            composite.n(desc, 6, m5.p0_2.a, throttlingOptions.resetCode);
        }
        // resetThrow defaults to true, so it is written only when false or when defaults are
        // forced.
        if (composite.f(desc) || !throttlingOptions.resetThrow) {
            ((o5.y_2) composite).s(desc, 7, throttlingOptions.resetThrow);
        }
        if (composite.f(desc) || throttlingOptions.lastUpdate != 0) {
            ((o5.y_2) composite).y(desc, 8, throttlingOptions.lastUpdate);
        }
        if (composite.f(desc) || throttlingOptions.deniedAuxTypes != null) {
            v4.e_2[] serializers = ThrottlingOptions.lazySerializers;
            composite.n(desc, 9, (i5.a_2) serializers[9].getValue(), throttlingOptions.deniedAuxTypes);
        }

        composite.c(desc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
