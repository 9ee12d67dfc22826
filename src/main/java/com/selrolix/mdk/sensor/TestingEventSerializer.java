/*
 * Reads and writes four booleans as one structure: deferred, instant, usage and trace. Each
 * element is optional, and serialize treats false as the default it may leave out. Decoding
 * collects whichever flags appear, plus a seen mask, and passes both to the FeatureFlags
 * constructor.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class TestingEventSerializer implements GeneratedSerializer {
    /**
     * Initialised before the static block, which passes it to the descriptor.
     */
    public static final TestingEventSerializer INSTANCE = new TestingEventSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.Testing.Options.Event", INSTANCE, 4);
        // true marks each element as optional, so input may leave any of them out.
        pluginDescriptor.addElement("deferred", true);
        pluginDescriptor.addElement("instant", true);
        pluginDescriptor.addElement("usage", true);
        pluginDescriptor.addElement("trace", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        // One boolean serializer per element, in index order 0 to 3.
        return new KSerializer[]{booleanSerializer, booleanSerializer, booleanSerializer, booleanSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor2);
        boolean reading = true;
        // Bits 1, 2, 4 and 8 track indices 0 to 3, so input with only instant and trace gives seen
        // 10.
        int seen = 0;
        // Locals start false, so an absent flag is passed as false with its bit clear.
        boolean deferred = false;
        boolean instant = false;
        boolean usage = false;
        boolean trace = false;
        while (reading) {
            // The loop ends only on DECODE_DONE, and a repeated index overwrites the earlier
            // value.
            int index = composite.decodeElementIndex(descriptor2);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                deferred = composite.decodeBooleanElement(descriptor2, 0);
                seen |= 1;
            } else if (index == 1) {
                instant = composite.decodeBooleanElement(descriptor2, 1);
                seen |= 2;
            } else if (index == 2) {
                usage = composite.decodeBooleanElement(descriptor2, 2);
                seen |= 4;
            } else {
                // Any index other than -1 or 0..3 throws UnknownFieldException.
                if (index != 3) {
                    throw new UnknownFieldException(index);
                }
                trace = composite.decodeBooleanElement(descriptor2, 3);
                seen |= 8;
            }
        }
        composite.endStructure(descriptor2);
        return new FeatureFlags(seen, deferred, instant, usage, trace);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The cast fails with ClassCastException for any other type.
        FeatureFlags flags = (FeatureFlags) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // A null encoder or value raises here, before beginStructure, so nothing is written.
        Intrinsics.checkNotNullParameter(flags, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        // Only true flags are written unless output.shouldEncodeElementDefault(...) is true, so
        // with that check false, all-false flags write nothing.
        if (output.shouldEncodeElementDefault(descriptor2, 0) || flags.deferred) {
            output.encodeBooleanElement(descriptor2, 0, flags.deferred);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 1) || flags.instant) {
            output.encodeBooleanElement(descriptor2, 1, flags.instant);
        }
        // Element 2, named usage in the descriptor, is written from the update property, and
        // element 3, trace, from logAnyway.
        if (output.shouldEncodeElementDefault(descriptor2, 2) || flags.update) {
            output.encodeBooleanElement(descriptor2, 2, flags.update);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 3) || flags.logAnyway) {
            output.encodeBooleanElement(descriptor2, 3, flags.logAnyway);
        }
        output.endStructure(descriptor2);
    }
}
