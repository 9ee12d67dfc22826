/*
 * Converts AuthenticationResult to and from a two-element structure of strings named "token" and
 * "key". The descriptor is built once in the static block and shared by getDescriptor, deserialize
 * and serialize. deserialize reads elements in whatever order the format gives them, records each
 * one in a bitmask, and passes that mask with the values to the AuthenticationResult constructor.
 * serialize writes both strings in index order.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class AuthenticationResultSerializer implements GeneratedSerializer
{
    public static final AuthenticationResultSerializer INSTANCE = new AuthenticationResultSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // Insertion order fixes the indices, with token at 0 and key at 1. These must match the
        // switch cases in deserialize and the indices in serialize. Passing false marks both
        // elements as not optional.
        final PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.AuthenticationResult", INSTANCE, 2);
        classDescriptor.addElement("token", false);
        classDescriptor.addElement("key", false);
        descriptor = classDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = new KSerializer[2];
        // Both slots use the same StringSerializer instance; the chained assignment fills index 0
        // and index 1.
        serializers[1] = serializers[0] = StringSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = AuthenticationResultSerializer.descriptor;
        final CompositeDecoder composite = decoder.beginStructure(desc);
        boolean reading = true;
        int seen = 0;
        String token = null;
        String key = null;
        // The loop runs until the decoder returns DECODE_DONE. Example: input with only key gives
        // seen = 0x2, and input with both elements gives seen = 3.
        while (reading) {
            final int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE: {
                    reading = false;
                    continue;
                }
                case 0: {
                    token = composite.decodeStringElement(desc, 0);
                    seen |= 0x1;
                    continue;
                }
                case 1: {
                    key = composite.decodeStringElement(desc, 1);
                    seen |= 0x2;
                    continue;
                }
                default: {
                    // An index outside 0 and 1 has no field here, so decoding stops.
                    throw new UnknownFieldException(index);
                }
            }
        }
        // The structure is closed before the result is built.
        composite.endStructure(desc);
        return new AuthenticationResult(seen, token, key);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return AuthenticationResultSerializer.descriptor;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object obj) {
        AuthenticationResult value = (AuthenticationResult) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        final SerialDescriptor desc = AuthenticationResultSerializer.descriptor;
        final CompositeEncoder composite = encoder.beginStructure(desc);
        String token = value.token;
        CompositeEncoder output = composite;
        // Both elements are always written, because neither is optional and there is no default to
        // skip.
        output.encodeStringElement(desc, 0, token);
        output.encodeStringElement(desc, 1, value.key);
        output.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // The class has no type parameters, so an empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
