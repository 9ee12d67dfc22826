/*
 * Reads and writes a record of four strings through kotlinx.serialization. The static descriptor
 * fixes element order 0 to 3: deviceId, content, apiKey, signature. deserialize loops over element
 * indices until DECODE_DONE, collecting values and a seen mask that it passes to the UsageRecord
 * constructor. serialize writes the fields in the same order.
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

public final class TelemetryPacketSerializer implements GeneratedSerializer {
    /**
     * Initialised before the static block runs, so the descriptor can be given INSTANCE.
     */
    public static final TelemetryPacketSerializer INSTANCE = new TelemetryPacketSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.BleTelemetry.TelemetryPacket", INSTANCE, 4);
        // The second argument is isOptional, so false marks all four elements as required in the
        // descriptor.
        pluginDescriptor.addElement("deviceId", false);
        pluginDescriptor.addElement("content", false);
        pluginDescriptor.addElement("apiKey", false);
        pluginDescriptor.addElement("signature", false);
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
        // Slot order must match element indices 0 to 3, and each slot uses the plain non-null
        // string serializer.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor2 = getDescriptor();
        // endStructure is reached only after DECODE_DONE, so an UnknownFieldException leaves the
        // structure open.
        CompositeDecoder composite = decoder.beginStructure(descriptor2);
        String deviceId = null;
        boolean reading = true;
        // seen takes 1, 2, 4 and 8 for indices 0 to 3, so input holding only deviceId and
        // signature gives seen 9.
        int seen = 0;
        String content = null;
        String apiKey = null;
        String signature = null;
        while (reading) {
            // The loop takes indices in any order. A repeated index overwrites the earlier value,
            // and its bit stays set.
            int index = composite.decodeElementIndex(descriptor2);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                deviceId = composite.decodeStringElement(descriptor2, 0);
                seen |= 1;
            } else if (index == 1) {
                content = composite.decodeStringElement(descriptor2, 1);
                seen |= 2;
            } else if (index == 2) {
                apiKey = composite.decodeStringElement(descriptor2, 2);
                seen |= 4;
            } else {
                // Any index other than -1 or 0..3 throws UnknownFieldException.
                if (index != 3) {
                    throw new UnknownFieldException(index);
                }
                signature = composite.decodeStringElement(descriptor2, 3);
                seen |= 8;
            }
        }
        composite.endStructure(descriptor2);
        // Fields that were not read stay null here and are passed along with the mask that shows
        // which ones were read.
        return new UsageRecord(seen, deviceId, content, apiKey, signature);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // A value of any other type fails this cast with ClassCastException before any output
        // starts.
        UsageRecord packet = (UsageRecord) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(packet, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        // Unlike the options serializers there is no output.shouldEncodeElementDefault(...) or
        // default test, so all four fields always go out.
        CompositeEncoder writer = output;
        writer.encodeStringElement(descriptor2, 0, packet.deviceId);
        writer.encodeStringElement(descriptor2, 1, packet.content);
        writer.encodeStringElement(descriptor2, 2, packet.apiKey);
        writer.encodeStringElement(descriptor2, 3, packet.signature);
        writer.endStructure(descriptor2);
    }
}
