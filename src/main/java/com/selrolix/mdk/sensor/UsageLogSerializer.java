/*
 * Encodes UsageLog as four required string elements in the order deviceId, content, apiKey,
 * signature, and decodes them back. deserialize records each element it reads in a bit mask and
 * passes the mask to UsageLog, whose constructor throws unless all four bits are set. Every method
 * uses the one static descriptor built alongside INSTANCE.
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

public final class UsageLogSerializer implements GeneratedSerializer {

    private static final SerialDescriptor descriptor;

    public static final UsageLogSerializer INSTANCE;

    static {
        // The serializer is created before the descriptor because the descriptor constructor takes
        // it.
        UsageLogSerializer serializer = new UsageLogSerializer();
        // The field count 4 must match the number of addElement calls that follow.
        PluginGeneratedSerialDescriptor usageLogDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.UsageLogger.UsageLog", serializer, 4);
        // Each element is added as required, and this order fixes the indices 0 to 3 that
        // deserialize, serialize and childSerializers rely on.
        usageLogDescriptor.addElement("deviceId", false);
        usageLogDescriptor.addElement("content", false);
        usageLogDescriptor.addElement("apiKey", false);
        usageLogDescriptor.addElement("signature", false);
        descriptor = usageLogDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // One StringSerializer fills every slot, because all four elements are strings.
        final KSerializer[] serializers = new KSerializer[4];
        final StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = descriptor;
        final CompositeDecoder composite = decoder.beginStructure(desc);
        String deviceId = null;
        boolean reading = true;
        String content = null;
        int mask = 0;
        String apiKey = null;
        String signature = null;
        while (reading) {
            // The decoder decides the order, so input that lists signature before deviceId still
            // puts each value in place by its index.
            final int index = composite.decodeElementIndex(desc);
            // -1 ends the loop, and any index outside 0 to 3 throws UnknownFieldException.
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new UnknownFieldException(index);
                            }
                            signature = composite.decodeStringElement(desc, 3);
                            // Bits 1, 2, 4 and 8 match indices 0 to 3. A repeated element
                            // overwrites its local and sets the same bit again.
                            mask |= 8;
                        } else {
                            apiKey = composite.decodeStringElement(desc, 2);
                            mask |= 4;
                        }
                    } else {
                        content = composite.decodeStringElement(desc, 1);
                        mask |= 2;
                    }
                } else {
                    deviceId = composite.decodeStringElement(desc, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        composite.endStructure(desc);
        // When all four elements are present, mask is 15. Any missing element leaves its bit clear
        // and its local null, and the constructor throws.
        return new UsageLog(mask, deviceId, content, apiKey, signature);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object obj) {
        final UsageLog usageLog = (UsageLog) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(usageLog, "value");
        final SerialDescriptor desc = descriptor;
        final CompositeEncoder composite = encoder.beginStructure(desc);
        final CompositeEncoder output = composite;
        // All four elements are written every time, in index order, with no default-skipping,
        // because none of them is optional.
        output.encodeStringElement(desc, 0, usageLog.deviceId);
        output.encodeStringElement(desc, 1, usageLog.content);
        output.encodeStringElement(desc, 2, usageLog.apiKey);
        output.encodeStringElement(desc, 3, usageLog.signature);
        output.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // UsageLog has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
