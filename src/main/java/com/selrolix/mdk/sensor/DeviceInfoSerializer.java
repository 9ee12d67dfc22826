/*
 * Converts DeviceInfo to and from kotlinx.serialization formats under the serial name
 * com.selrolix.mdk.internal.dto.DeviceInfo, with three required strings (code, model,
 * manufacturer) and an optional nullable string specs. The static block builds the singleton and
 * its descriptor together. Element indices 0 to 3 in serialize, deserialize and childSerializers
 * all refer to that descriptor's order.
 */
package com.selrolix.mdk.sensor;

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

public final class DeviceInfoSerializer implements GeneratedSerializer {
    public static final DeviceInfoSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        DeviceInfoSerializer deviceInfoSerializer = new DeviceInfoSerializer();
        INSTANCE = deviceInfoSerializer;
        // The descriptor holds the serializer itself and declares four elements; the order of the
        // addElement calls fixes the indices.
        PluginGeneratedSerialDescriptor d0 = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.DeviceInfo", deviceInfoSerializer, 4);
        d0.addElement("code", false);
        d0.addElement("model", false);
        d0.addElement("manufacturer", false);
        // true marks specs as optional, so it may be absent from the input.
        d0.addElement("specs", true);
        descriptor = d0;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter((DeviceInfo) value, "value");
        SerialDescriptor serialDesc = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(serialDesc);
        String code = ((DeviceInfo) value).code;
        CompositeEncoder writer = composite;
        // The three required strings are written on every call, in index order.
        writer.encodeStringElement(serialDesc, 0, code);
        writer.encodeStringElement(serialDesc, 1, ((DeviceInfo) value).model);
        writer.encodeStringElement(serialDesc, 2, ((DeviceInfo) value).manufacturer);
        // The optional specs field is written only when set or when defaults are encoded
        if (writer.shouldEncodeElementDefault(serialDesc, 3) || (((DeviceInfo) value).specs != null)) {
            writer.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, ((DeviceInfo) value).specs);
        }
        writer.endStructure(serialDesc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDesc = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        // The loop asks the decoder for the next element index until DECODE_DONE, so elements may
        // arrive in any order the format yields.
        boolean reading = true;
        // seen collects one bit per element read: code 1, model 2, manufacturer 4, specs 8; e.g.
        // input with only code and specs gives 1 | 8 = 9.
        int seen = 0;
        String code = null;
        String model = null;
        String manufacturer = null;
        String specs = null;
        while (reading) {
            int index = composite.decodeElementIndex(serialDesc);
            switch (index) {
                case 0:
                    // A repeated element overwrites the earlier value and sets the same bit again.
                    code = composite.decodeStringElement(serialDesc, 0);
                    seen |= 1;
                    break;
                case 1:
                    model = composite.decodeStringElement(serialDesc, 1);
                    seen |= 2;
                    break;
                case 2:
                    manufacturer = composite.decodeStringElement(serialDesc, 2);
                    seen |= 4;
                    break;
                case 3:
                    // The current specs goes in as the previous-value argument; an explicit null
                    // decodes to null and still sets bit 8.
                    specs = (String) composite.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, specs);
                    seen |= 8;
                    break;
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                default:
                    // Any index outside 0..3 other than DECODE_DONE aborts decoding.
                    throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(serialDesc);
        // Fields never read stay null; the seen mask goes to the DeviceInfo constructor along with
        // them.
        return new DeviceInfo(seen, code, model, manufacturer, specs);
    }

    @Override // GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // The order matches the element indices; only specs is wrapped as nullable.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override // GeneratedSerializer
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
