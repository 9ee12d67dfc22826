/*
 * Converts TelemetryData to and from kotlinx.serialization structures through a six-element
 * descriptor in which every element is optional. Elements 0 and 1 are longs, and elements 2 to 5
 * are maps whose serializers come from slots 2 to 5 of TelemetryData.$childSerializers, so that
 * array's layout must match this descriptor. Decoding gathers values into locals, marks each
 * arrived index as bit 1 << index, and passes the mask to the TelemetryData constructor. Encoding
 * takes handshake and query from lastSeenMillis and totalMillis, and maps, tiles, images and aux
 * from counters, timings, tags and extras.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ThrottlingTimestampsSerializer implements GeneratedSerializer {
    public static final ThrottlingTimestampsSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ThrottlingTimestampsSerializer serializer = new ThrottlingTimestampsSerializer();
        INSTANCE = serializer;
        // The count 6 must match the addElement calls below. Each true flag makes its element
        // optional, so any subset may be absent from the input.
        PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.Throttling.Timestamps", serializer, 6);
        serialClassDesc.addElement("handshake", true);
        serialClassDesc.addElement("query", true);
        serialClassDesc.addElement("maps", true);
        serialClassDesc.addElement("tiles", true);
        serialClassDesc.addElement("images", true);
        serialClassDesc.addElement("aux", true);
        descriptor = serialClassDesc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] serializers = TelemetryData.$childSerializers;
        // handshake and query use the long serializer. The four maps take their serializers from
        // slots 2 to 5 of TelemetryData.$childSerializers.
        return new KSerializer[]{LongSerializer.INSTANCE, LongSerializer.INSTANCE, (KSerializer) serializers[2].getValue(), (KSerializer) serializers[3].getValue(), (KSerializer) serializers[4].getValue(), (KSerializer) serializers[5].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        // Decode reads the same lazy array as childSerializers and serialize, so all three use the
        // same map serializers.
        Lazy[] serializers = TelemetryData.$childSerializers;
        long handshake = 0;
        long query = 0;
        // seen collects bit 1 << index for each decoded element. For example, input with only
        // handshake and tiles gives 1 | 8 = 9.
        int seen = 0;
        // Maps start null, so an absent map reaches TelemetryData as null with its bit clear.
        Map maps = null;
        Map tiles = null;
        Map images = null;
        Map aux = null;
        boolean decodeSequentially = true;

        while (decodeSequentially) {
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    decodeSequentially = false;
                    break;
                case 0:
                    handshake = composite.decodeLongElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    query = composite.decodeLongElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    // Each map passes its value decoded so far as the previous value, which is
                    // null the first time the element is seen.
                    maps = (Map) composite.decodeSerializableElement(desc, 2, (KSerializer) serializers[2].getValue(), maps);
                    seen |= 4;
                    break;
                case 3:
                    tiles = (Map) composite.decodeSerializableElement(desc, 3, (KSerializer) serializers[3].getValue(), tiles);
                    seen |= 8;
                    break;
                case 4:
                    images = (Map) composite.decodeSerializableElement(desc, 4, (KSerializer) serializers[4].getValue(), images);
                    seen |= 16;
                    break;
                case 5:
                    aux = (Map) composite.decodeSerializableElement(desc, 5, (KSerializer) serializers[5].getValue(), aux);
                    seen |= 32;
                    break;
                default:
                    // An index past 5 means the decoder reported an unknown element, so decoding
                    // fails.
                    throw new UnknownFieldException(index);
            }
        }

        composite.endStructure(desc);
        // The arguments go in this order: the mask, the two longs, then the maps in index order 2
        // to 5.
        return new TelemetryData(seen, handshake, query, maps, tiles, images, aux);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        TelemetryData timestamps = (TelemetryData) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(timestamps, "value");
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        Lazy[] serializers = TelemetryData.$childSerializers;

        // A zero timestamp is the default and is written only when the composite forces defaults
        // through shouldEncodeElementDefault.
        if (composite.shouldEncodeElementDefault(desc, 0) || timestamps.lastSeenMillis != 0) {
            composite.encodeLongElement(desc, 0, timestamps.lastSeenMillis);
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || timestamps.totalMillis != 0) {
            composite.encodeLongElement(desc, 1, timestamps.totalMillis);
        }
        // Empty maps are the defaults and are skipped unless defaults must be encoded.
        if (composite.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(timestamps.counters, new LinkedHashMap<>())) {
            composite.encodeSerializableElement(desc, 2, (KSerializer) serializers[2].getValue(), timestamps.counters);
        }
        // Map equality compares entries only, so an empty map of any Map class equals the fresh
        // LinkedHashMap and is skipped. A map with a single entry is written.
        if (composite.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(timestamps.timings, new LinkedHashMap<>())) {
            composite.encodeSerializableElement(desc, 3, (KSerializer) serializers[3].getValue(), timestamps.timings);
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(timestamps.tags, new LinkedHashMap<>())) {
            composite.encodeSerializableElement(desc, 4, (KSerializer) serializers[4].getValue(), timestamps.tags);
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(timestamps.extras, new LinkedHashMap<>())) {
            composite.encodeSerializableElement(desc, 5, (KSerializer) serializers[5].getValue(), timestamps.extras);
        }

        composite.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // TelemetryData has no type parameters, so this array is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
