/*
 * Converts ThrottlingOptions to and from kotlinx.serialization structures through a ten-element
 * descriptor whose elements are all optional. Decoding reads elements in whatever order the
 * decoder reports them and records each index as bit 1 << index. It passes that mask with the raw
 * values to the ThrottlingOptions mask constructor, which replaces absent values with defaults.
 * Encoding omits every element equal to its default unless the format asks for defaults, so an
 * all-default object is written as an empty structure. The list serializer for deniedAuxTypes is
 * shared through slot 9 of ThrottlingOptions.lazySerializers.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class ThrottlingOptionsSerializer implements GeneratedSerializer {
    public static final ThrottlingOptionsSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is set before the descriptor is built because the descriptor constructor takes
        // the serializer itself.
        ThrottlingOptionsSerializer serializer = new ThrottlingOptionsSerializer();
        INSTANCE = serializer;
        PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.Throttling.Options", serializer, 10);
        // The true flag marks each element optional, so decoding accepts input with any of them
        // missing. The order of these calls fixes the indices 0 to 9 used everywhere below.
        serialClassDesc.addElement("handshake", true);
        serialClassDesc.addElement("query", true);
        serialClassDesc.addElement("map", true);
        serialClassDesc.addElement("tile", true);
        serialClassDesc.addElement("image", true);
        serialClassDesc.addElement("aux", true);
        serialClassDesc.addElement("resetCode", true);
        serialClassDesc.addElement("resetThrow", true);
        serialClassDesc.addElement("lastUpdate", true);
        serialClassDesc.addElement("deniedAuxTypes", true);
        descriptor = serialClassDesc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] serializers = ThrottlingOptions.lazySerializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // The array order must match the descriptor indices. resetCode and deniedAuxTypes are
        // wrapped as nullable, and reading slot 9 forces its lazy list serializer.
        return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BooleanSerializer.INSTANCE, LongSerializer.INSTANCE, BuiltinSerializersKt.getNullable((KSerializer) serializers[9].getValue())};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        Lazy[] serializers = ThrottlingOptions.lazySerializers;
        int seen = 0;
        // These locals are placeholders only. resetThrow starts false, yet an absent resetThrow
        // still ends up true because bit 128 stays clear.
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
        while (decodeSequentially) {
            // Index i sets bit 1 << i. For example, input holding only map and resetThrow gives
            // seen = 4 | 128 = 132.
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    decodeSequentially = false;
                    break;
                case 0:
                    handshake = composite.decodeIntElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    query = composite.decodeIntElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    map = composite.decodeIntElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    tile = composite.decodeIntElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    image = composite.decodeIntElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    aux = composite.decodeIntElement(desc, 5);
                    seen |= 32;
                    break;
                case 6:
                    // resetCode passes its current value as the previous value and may decode to
                    // null. An explicit null still sets bit 64.
                    resetCode = (String) composite.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, resetCode);
                    seen |= 64;
                    break;
                case 7:
                    resetThrow = composite.decodeBooleanElement(desc, 7);
                    seen |= 128;
                    break;
                case 8:
                    lastUpdate = composite.decodeLongElement(desc, 8);
                    seen |= 256;
                    break;
                case 9:
                    // The list is decoded with the lazy serializer from slot 9, and an explicit
                    // null list still sets bit 512.
                    deniedAuxTypes = (List) composite.decodeNullableSerializableElement(desc, 9, (KSerializer) serializers[9].getValue(), deniedAuxTypes);
                    seen |= 512;
                    break;
                default:
                    // Indices outside 0 to 9 come from a decoder reporting an element this
                    // descriptor lacks, and they abort decoding.
                    throw new UnknownFieldException(index);
            }
        }
        // endStructure pairs with beginStructure once the loop has ended at DECODE_DONE.
        composite.endStructure(desc);
        return new ThrottlingOptions(seen, handshake, query, map, tile, image, aux, resetCode, resetThrow, lastUpdate, deniedAuxTypes);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ThrottlingOptions throttlingOptions = (ThrottlingOptions) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(throttlingOptions, "value");
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);

        // Each element is written only when it differs from its default or the composite asks for
        // defaults via shouldEncodeElementDefault. The defaults are 0 for counters and lastUpdate
        // and null for resetCode and deniedAuxTypes.
        if (composite.shouldEncodeElementDefault(desc, 0) || throttlingOptions.handshake != 0) {
            composite.encodeIntElement(desc, 0, throttlingOptions.handshake);
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || throttlingOptions.query != 0) {
            composite.encodeIntElement(desc, 1, throttlingOptions.query);
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || throttlingOptions.map != 0) {
            composite.encodeIntElement(desc, 2, throttlingOptions.map);
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || throttlingOptions.tile != 0) {
            composite.encodeIntElement(desc, 3, throttlingOptions.tile);
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || throttlingOptions.image != 0) {
            composite.encodeIntElement(desc, 4, throttlingOptions.image);
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || throttlingOptions.aux != 0) {
            composite.encodeIntElement(desc, 5, throttlingOptions.aux);
        }
        if (composite.shouldEncodeElementDefault(desc, 6) || throttlingOptions.resetCode != null) {
            composite.encodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, throttlingOptions.resetCode);
        }
        // resetThrow's default is true, so it is written only when false or when defaults are
        // forced. A true flag is omitted and comes back as true on decode because its bit stays
        // clear.
        if (composite.shouldEncodeElementDefault(desc, 7) || !throttlingOptions.resetThrow) {
            composite.encodeBooleanElement(desc, 7, throttlingOptions.resetThrow);
        }
        if (composite.shouldEncodeElementDefault(desc, 8) || throttlingOptions.lastUpdate != 0) {
            composite.encodeLongElement(desc, 8, throttlingOptions.lastUpdate);
        }
        if (composite.shouldEncodeElementDefault(desc, 9) || throttlingOptions.deniedAuxTypes != null) {
            // This branch reads slot 9 only when the list is actually written.
            Lazy[] serializers = ThrottlingOptions.lazySerializers;
            composite.encodeNullableSerializableElement(desc, 9, (KSerializer) serializers[9].getValue(), throttlingOptions.deniedAuxTypes);
        }

        composite.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // ThrottlingOptions has no type parameters, so this array is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
