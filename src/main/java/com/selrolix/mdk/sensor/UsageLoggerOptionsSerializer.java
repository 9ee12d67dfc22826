/*
 * Reads and writes UsageLoggerOptions as four optional elements: three nullable strings and a
 * PacketPolicy enum whose serializer is in slot 3 of the class's lazy cache. Decoding collects the
 * elements present, plus a seen mask, for the constructor, which fills in defaults for the rest.
 * Encoding writes an element only when it differs from its default or when the encoder asks for
 * defaults, so an object made only of defaults can encode to an empty structure.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import com.selrolix.mdk.PacketPolicy;

public final class UsageLoggerOptionsSerializer implements GeneratedSerializer {
    /**
     * Initialised before the static block, which passes it to the descriptor.
     */
    public static final UsageLoggerOptionsSerializer INSTANCE = new UsageLoggerOptionsSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.UsageLogger.Options", INSTANCE, 4);
        // true marks each element as optional, and the constructor supplies the default when one
        // is absent.
        pluginDescriptor.addElement("address", true);
        pluginDescriptor.addElement("apiKey", true);
        pluginDescriptor.addElement("secret", true);
        pluginDescriptor.addElement("policy", true);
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
        // Slot 3's lazy serializer is created here on first use if no other path has created it
        // yet.
        Lazy[] serializers = UsageLoggerOptions.$cachedSerializers$delegate;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // address, apiKey and secret are nullable, matching their null defaults; policy
        // uses slot 3 of the cached array.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), (KSerializer) serializers[3].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor2);
        Lazy[] serializers = UsageLoggerOptions.$cachedSerializers$delegate;
        String address = null;
        boolean reading = true;
        // seen takes 1, 2, 4 and 8 for address, apiKey, secret and policy. Input with apiKey and
        // policy gives 10, so the constructor keeps those two and nulls address and secret.
        int seen = 0;
        String apiKey = null;
        String secret = null;
        // policy starts null, and with bit 8 clear the constructor replaces that null with ALWAYS.
        PacketPolicy policy = null;
        while (reading) {
            int index = composite.decodeElementIndex(descriptor2);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                // An explicit null sets bit 1 with a null address, which ends up the same as an
                // absent one because the default is also null.
                address = (String) composite.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, address);
                seen |= 1;
            } else if (index == 1) {
                apiKey = (String) composite.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, apiKey);
                seen |= 2;
            } else if (index == 2) {
                secret = (String) composite.decodeNullableSerializableElement(descriptor2, 2, StringSerializer.INSTANCE, secret);
                seen |= 4;
            } else {
                // Any index other than -1 or 0..3 throws UnknownFieldException.
                if (index != 3) {
                    throw new UnknownFieldException(index);
                }
                // If the enum serializer rejects the input it throws here, and endStructure is
                // never reached.
                policy = (PacketPolicy) composite.decodeSerializableElement(descriptor2, 3, (KSerializer) serializers[3].getValue(), policy);
                seen |= 8;
            }
        }
        composite.endStructure(descriptor2);
        return new UsageLoggerOptions(seen, address, apiKey, secret, policy);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The cast fails with ClassCastException for any other type before anything is written.
        UsageLoggerOptions options = (UsageLoggerOptions) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(options, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        Lazy[] serializers = UsageLoggerOptions.$cachedSerializers$delegate;
        // Null strings and PacketPolicy.ALWAYS are omitted unless
        // output.shouldEncodeElementDefault(...) is true; they are exactly what the constructor
        // restores when the bit is missing.
        if (output.shouldEncodeElementDefault(descriptor2, 0) || options.address != null) {
            output.encodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, options.address);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 1) || options.apiKey != null) {
            output.encodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, options.apiKey);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 2) || options.secret != null) {
            output.encodeNullableSerializableElement(descriptor2, 2, StringSerializer.INSTANCE, options.secret);
        }
        // Example: with defaults skipped, policy ALWAYS writes nothing for element 3, and any
        // other constant is written through the cached enum serializer.
        if (output.shouldEncodeElementDefault(descriptor2, 3) || options.policy != PacketPolicy.ALWAYS) {
            CompositeEncoder writer = output;
            writer.encodeSerializableElement(descriptor2, 3, (KSerializer) serializers[3].getValue(), options.policy);
        }
        // Closes the structure even when all four elements were skipped.
        output.endStructure(descriptor2);
    }
}
