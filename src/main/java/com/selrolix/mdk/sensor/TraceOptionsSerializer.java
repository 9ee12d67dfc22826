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
        // Descriptor order fixes element indices 0 to 3 for both directions. All four are marked
        // optional, so absent fields fall back to the TraceOptions defaults.
        PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.Trace.Options", INSTANCE, 4);
        classDescriptor.addElement("local", true);
        classDescriptor.addElement("remote", true);
        classDescriptor.addElement("interval", true);
        classDescriptor.addElement("ignoreOfflineMode", true);
        descriptor = classDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = new KSerializer[4];
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        serializers[0] = intSerializer;
        serializers[1] = intSerializer;
        serializers[2] = intSerializer;
        // Index 3 is the boolean ignoreOfflineMode; the first three are ints.
        serializers[3] = BooleanSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = TraceOptionsSerializer.descriptor;
        final CompositeDecoder a = decoder.beginStructure(desc);
        boolean b = true;
        int n = 0;
        int local = 0;
        int remote = 0;
        int interval = 0;
        boolean m = false;
        // Reads element indices until -1 and sets one bit per field seen. Example: only local and
        // interval present gives n = 0x1 | 0x4 = 5.
        while (b) {
            final int r = a.decodeElementIndex(desc);
            switch (r) {
                case -1: {
                    b = false;
                    continue;
                }
                case 0: {
                    local = a.decodeIntElement(desc, 0);
                    n |= 0x1;
                    continue;
                }
                case 1: {
                    remote = a.decodeIntElement(desc, 1);
                    n |= 0x2;
                    continue;
                }
                case 2: {
                    interval = a.decodeIntElement(desc, 2);
                    n |= 0x4;
                    continue;
                }
                case 3: {
                    m = a.decodeBooleanElement(desc, 3);
                    n |= 0x8;
                    continue;
                }
                default: {
                    // An index outside 0 to 3 aborts decoding.
                    throw new UnknownFieldException(r);
                }
            }
        }
        // Must follow the loop so the decoder closes the structure.
        a.endStructure(desc);
        return new TraceOptions(n, local, remote, interval, m);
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
        final CompositeEncoder a = encoder.beginStructure(desc);
        // Values equal to their defaults are only written when the format asks for them
        if (a.shouldEncodeElementDefault(desc, 0) || value.local != 0) {
            int local = value.local;
            a.encodeIntElement(desc, 0, local);
        }
        if (a.shouldEncodeElementDefault(desc, 1) || value.remote != 0) {
            int remote = value.remote;
            a.encodeIntElement(desc, 1, remote);
        }
        // 10 is the interval default in TraceOptions(); keep the two in step.
        if (a.shouldEncodeElementDefault(desc, 2) || value.interval != 10) {
            int interval = value.interval;
            a.encodeIntElement(desc, 2, interval);
        }
        // ignoreOfflineMode defaults to true, so only false is written unless the format forces
        // defaults.
        if (a.shouldEncodeElementDefault(desc, 3) || !value.ignoreOfflineMode) {
            boolean ignoreOfflineMode = value.ignoreOfflineMode;
            a.encodeBooleanElement(desc, 3, ignoreOfflineMode);
        }
        a.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
