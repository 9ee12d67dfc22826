/*
 * Serializes OdataResponse for one element type given at construction. Its descriptor is built per
 * instance, with this serializer as owner, because it is tied to typeSerial0. value is treated as
 * nullable in both directions. deserialize passes its bit mask to OdataResponse, which throws when
 * value never appeared.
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

public final class OdataResponseSerializer implements GeneratedSerializer {

    private final SerialDescriptor descriptor;

    public final KSerializer typeSerial0;

    public OdataResponseSerializer(KSerializer typeSerial0) {
        Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
        PluginGeneratedSerialDescriptor valueDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.OdataResponse", this, 1);
        // value is added as not optional, so encoders and decoders both treat it as required.
        valueDescriptor.addElement("value", false);
        this.descriptor = valueDescriptor;
        this.typeSerial0 = typeSerial0;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // typeSerial0 is wrapped with getNullable because value may be null. deserialize and
        // serialize get the same behaviour by calling the nullable element methods with the plain
        // typeSerial0.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(this.typeSerial0)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDesc = this.descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        Object obj = null;
        boolean reading = true;
        int mask = 0;
        while (reading) {
            int index = composite.decodeElementIndex(serialDesc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    // A null in the input still sets bit 1, so an explicit null value is accepted
                    // while an absent one is not.
                    obj = composite.decodeNullableSerializableElement(serialDesc, 0, this.typeSerial0, obj);
                    mask |= 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        composite.endStructure(serialDesc);
        return new OdataResponse<>(mask, obj);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        OdataResponse value = (OdataResponse) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor serialDesc = this.descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDesc);
        // value is written even when it is null, because the element is not optional.
        output.encodeNullableSerializableElement(serialDesc, 0, this.typeSerial0, value.value);
        output.endStructure(serialDesc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Reports typeSerial0 as the one type-parameter serializer, matching the single parameter
        // T of OdataResponse.
        return new KSerializer[]{this.typeSerial0};
    }
}
