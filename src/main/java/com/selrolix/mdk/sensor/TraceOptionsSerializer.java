/*
 * Converts TraceOptions to and from a four-element structure: local, remote, interval and
 * ignoreOfflineMode, all optional in the descriptor. deserialize collects the values present along
 * with a presence bitmask. The TraceOptions bitmask constructor then fills in defaults for the
 * missing ones. serialize leaves out values equal to their defaults unless the format asks for
 * defaults. The defaults 0, 0, 10 and true appear both in TraceOptions and in the conditions in
 * serialize, and must stay the same in both places.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class TraceOptionsSerializer implements GeneratedSerializer
{
    public static final TraceOptionsSerializer INSTANCE = new TraceOptionsSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // Passing true marks each element optional, so input may omit any of them without error;
        // for that reason deserialize does no required-field check.
        PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.Trace.Options", INSTANCE, 4);
        classDescriptor.addElement("local", true);
        classDescriptor.addElement("remote", true);
        classDescriptor.addElement("interval", true);
        classDescriptor.addElement("ignoreOfflineMode", true);
        descriptor = classDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Indices 0 to 2 are ints and index 3 is a boolean, matching the decode and encode calls.
        KSerializer[] serializers = new KSerializer[4];
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        serializers[0] = intSerializer;
        serializers[1] = intSerializer;
        serializers[2] = intSerializer;
        serializers[3] = BooleanSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = TraceOptionsSerializer.descriptor;
        final CompositeDecoder composite = decoder.beginStructure(desc);
        boolean reading = true;
        int seen = 0;
        // These starting values are not the defaults. When a bit is clear, TraceOptions ignores
        // the value and uses its own default, so an absent interval becomes 10, not 0.
        int local = 0;
        int remote = 0;
        int interval = 0;
        boolean ignoreOfflineMode = false;
        // Reads element indices until -1 and sets one bit per field seen. Example: only local and
        // interval present gives seen = 0x1 | 0x4 = 5.
        while (reading) {
            final int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE: {
                    reading = false;
                    continue;
                }
                case 0: {
                    local = composite.decodeIntElement(desc, 0);
                    seen |= 0x1;
                    continue;
                }
                case 1: {
                    remote = composite.decodeIntElement(desc, 1);
                    seen |= 0x2;
                    continue;
                }
                case 2: {
                    interval = composite.decodeIntElement(desc, 2);
                    seen |= 0x4;
                    continue;
                }
                case 3: {
                    ignoreOfflineMode = composite.decodeBooleanElement(desc, 3);
                    seen |= 0x8;
                    continue;
                }
                default: {
                    // An index outside 0 to 3 has no field here, so decoding stops.
                    throw new UnknownFieldException(index);
                }
            }
        }
        composite.endStructure(desc);
        return new TraceOptions(seen, local, remote, interval, ignoreOfflineMode);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object obj) {
        TraceOptions value = (TraceOptions) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        final SerialDescriptor desc = TraceOptionsSerializer.descriptor;
        final CompositeEncoder composite = encoder.beginStructure(desc);
        // Values equal to their defaults are only written when the format asks for them
        if (composite.shouldEncodeElementDefault(desc, 0) || value.local != 0) {
            int local = value.local;
            // Example: with defaults not requested, interval 10 is omitted, and decoding that
            // output gives interval 10 again through the TraceOptions default.
            composite.encodeIntElement(desc, 0, local);
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || value.remote != 0) {
            int remote = value.remote;
            composite.encodeIntElement(desc, 1, remote);
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || value.interval != 10) {
            int interval = value.interval;
            composite.encodeIntElement(desc, 2, interval);
        }
        // The default for this element is true, so it is written when the value is false or when
        // the format asks for defaults.
        if (composite.shouldEncodeElementDefault(desc, 3) || !value.ignoreOfflineMode) {
            boolean ignoreOfflineMode = value.ignoreOfflineMode;
            composite.encodeBooleanElement(desc, 3, ignoreOfflineMode);
        }
        // Closes the structure whether or not any element was written; an all-default value with
        // defaults not requested produces an empty structure.
        composite.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
