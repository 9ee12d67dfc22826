/*
 * Moves TelemetryRecord to and from a four-element structure in which uuid is required and time,
 * batt and temp are optional. deserialize gathers whatever elements arrive into locals and a bit
 * mask, then lets TelemetryRecord apply defaults or reject a missing uuid. serialize always writes
 * uuid and skips optional elements that hold their defaults, unless the encoder asks for defaults.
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
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class TelemetryRecordSerializer implements GeneratedSerializer {

    public static final TelemetryRecordSerializer INSTANCE;

    private static final SerialDescriptor descriptor;

    static {
        // The instance is made before the descriptor because the descriptor takes it as an
        // argument, and the count 4 matches the four elements added next.
        TelemetryRecordSerializer serializer = new TelemetryRecordSerializer();
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.BleTelemetry.TelemetryRecord", serializer, 4);
        recordDescriptor.addElement("uuid", false);
        // true marks time, batt and temp as optional. This lets input leave them out, and it pairs
        // with the default-skipping in serialize.
        recordDescriptor.addElement("time", true);
        recordDescriptor.addElement("batt", true);
        recordDescriptor.addElement("temp", true);
        descriptor = recordDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // batt and temp can be null in TelemetryRecord, while uuid and time cannot, so only those
        // two are nullable.
        KSerializer battSerializer = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        KSerializer tempSerializer = BuiltinSerializersKt.getNullable(FloatSerializer.INSTANCE);
        // The order follows descriptor indices 0 to 3: uuid, time, batt, temp.
        return new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE, battSerializer, tempSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        boolean reading = true;
        int mask = 0;
        String uuid = null;
        Integer batt = null;
        Float temp = null;
        // The locals start at 0 and null, the same values the constructor uses as defaults, but
        // the constructor picks its defaults from the mask, not from these locals.
        long time = 0;
        while (reading) {
            int index = composite.decodeElementIndex(serialDesc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new UnknownFieldException(index);
                            }
                            // An explicit null still sets bit 8, so temp ends up null either way,
                            // but the mask records that the element appeared.
                            temp = (Float) composite.decodeNullableSerializableElement(serialDesc, 3, FloatSerializer.INSTANCE, temp);
                            mask |= 8;
                        } else {
                            batt = (Integer) composite.decodeNullableSerializableElement(serialDesc, 2, IntSerializer.INSTANCE, batt);
                            mask |= 4;
                        }
                    } else {
                        // time goes through the primitive long path and cannot be null. If time is
                        // missing, its mask bit stays clear and the record sets it to 0.
                        time = composite.decodeLongElement(serialDesc, 1);
                        mask |= 2;
                    }
                } else {
                    uuid = composite.decodeStringElement(serialDesc, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        composite.endStructure(serialDesc);
        // For input that holds only uuid and batt, mask is 5, so the record gets time 0 and temp
        // null. Input that lacks uuid makes this constructor throw.
        return new TelemetryRecord(mask, uuid, time, batt, temp);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        TelemetryRecord value = (TelemetryRecord) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(serialDesc);
        CompositeEncoder output = composite;
        output.encodeStringElement(serialDesc, 0, value.uuid);
        // Optional fields are written only when they differ from their defaults
        if (output.shouldEncodeElementDefault(serialDesc, 1) || value.time != 0L) {
            // With default encoding off, a time of 0 is left out, and decoding reads it back as 0,
            // so the round trip keeps the value.
            output.encodeLongElement(serialDesc, 1, value.time);
        }
        // null counts as the default for batt and temp. When output.shouldEncodeElementDefault(...)
        // is true, the field is written even when it holds its default.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || value.batt != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, IntSerializer.INSTANCE, value.batt);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || value.temp != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, FloatSerializer.INSTANCE, value.temp);
        }
        output.endStructure(serialDesc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
