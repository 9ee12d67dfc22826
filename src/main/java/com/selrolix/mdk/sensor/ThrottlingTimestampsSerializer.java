package com.selrolix.mdk.sensor;

import java.util.LinkedHashMap;
import java.util.Map;

import m5.C_2;
import m5.P;

/**
 * Serializer for ThrottlingTimestamps. All six elements are optional, so missing ones come from
 * constructor defaults.
 */
public final class ThrottlingTimestampsSerializer implements C_2 {
    public static final ThrottlingTimestampsSerializer INSTANCE;
    private static final k5.g_2 descriptor;

    static {
        ThrottlingTimestampsSerializer serializer = new ThrottlingTimestampsSerializer();
        INSTANCE = serializer;
        // Declaration order fixes element indices 0 to 5 and the seen bit 1 << index used by
        // ThrottlingTimestamps. Keep them in step.
        m5.d0_2 serialClassDesc = new m5.d0_2("com.selrolix.mdk.internal.Throttling.Timestamps", serializer, 6);
        serialClassDesc.m("handshake", true);
        serialClassDesc.m("query", true);
        serialClassDesc.m("maps", true);
        serialClassDesc.m("tiles", true);
        serialClassDesc.m("images", true);
        serialClassDesc.m("aux", true);
        descriptor = serialClassDesc;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        v4.e_2[] serializers = ThrottlingTimestamps.childSerializers;
        // handshake and query use the long serializer. The four maps take their serializers from
        // slots 2 to 5 of ThrottlingTimestamps.childSerializers.
        return new i5.a_2[]{P.a, P.a, (i5.a_2) serializers[2].getValue(), (i5.a_2) serializers[3].getValue(), (i5.a_2) serializers[4].getValue(), (i5.a_2) serializers[5].getValue()};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 desc = descriptor;
        l5.a_2 composite = decoder.a(desc);
        v4.e_2[] serializers = ThrottlingTimestamps.childSerializers;
        long handshake = 0;
        long query = 0;
        // One bit per decoded element. For example, receiving only maps and aux gives 4 | 32 = 36,
        // and the rest take defaults.
        int seen = 0;
        Map maps = null;
        Map tiles = null;
        Map images = null;
        Map aux = null;
        boolean decodeSequentially = true;

        while (decodeSequentially) {
            // Any order is accepted until -1. An index outside 0 to 5 throws.
            int index = composite.r(desc);
            switch (index) {
                case -1:
                    decodeSequentially = false;
                    break;
                case 0:
                    handshake = composite.j(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    query = composite.j(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    maps = (Map) composite.k(desc, 2, (i5.a_2) serializers[2].getValue(), maps);
                    seen |= 4;
                    break;
                case 3:
                    tiles = (Map) composite.k(desc, 3, (i5.a_2) serializers[3].getValue(), tiles);
                    seen |= 8;
                    break;
                case 4:
                    images = (Map) composite.k(desc, 4, (i5.a_2) serializers[4].getValue(), images);
                    seen |= 16;
                    break;
                case 5:
                    aux = (Map) composite.k(desc, 5, (i5.a_2) serializers[5].getValue(), aux);
                    seen |= 32;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }

        // Closing the structure first means a malformed tail fails before an object exists.
        composite.c(desc);
        return new ThrottlingTimestamps(seen, handshake, query, maps, tiles, images, aux);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        ThrottlingTimestamps timestamps = (ThrottlingTimestamps) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(timestamps, "value");
        k5.g_2 desc = descriptor;
        l5.b_2 composite = encoder.a(desc);
        v4.e_2[] serializers = ThrottlingTimestamps.childSerializers;

        // A zero timestamp is the default and is written only when the composite forces defaults
        // through f.
        if (composite.f(desc) || timestamps.handshake != 0) {
            ((o5.y_2) composite).y(desc, 0, timestamps.handshake);
        }
        if (composite.f(desc) || timestamps.query != 0) {
            ((o5.y_2) composite).y(desc, 1, timestamps.query);
        }
        // Empty maps are the defaults and are skipped unless defaults must be encoded.
        if (composite.f(desc) || !L4.j_2.a(timestamps.maps, new LinkedHashMap<>())) {
            ((o5.y_2) composite).z(desc, 2, (i5.a_2) serializers[2].getValue(), timestamps.maps);
        }
        // Map equality compares contents, so any empty map counts as the default, not only a
        // LinkedHashMap.
        if (composite.f(desc) || !L4.j_2.a(timestamps.tiles, new LinkedHashMap<>())) {
            ((o5.y_2) composite).z(desc, 3, (i5.a_2) serializers[3].getValue(), timestamps.tiles);
        }
        if (composite.f(desc) || !L4.j_2.a(timestamps.images, new LinkedHashMap<>())) {
            ((o5.y_2) composite).z(desc, 4, (i5.a_2) serializers[4].getValue(), timestamps.images);
        }
        if (composite.f(desc) || !L4.j_2.a(timestamps.aux, new LinkedHashMap<>())) {
            ((o5.y_2) composite).z(desc, 5, (i5.a_2) serializers[5].getValue(), timestamps.aux);
        }

        composite.c(desc);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
