/*
 * Converts HandshakeResult to and from a six-element structure. It holds three nullable payloads
 * (configFile, modelCalibrationData and a settings map), each followed by an unsigned version. The
 * static descriptor fixes element names and indices, and childSerializers, deserialize and
 * serialize all follow the same index order. The serializer for settings comes from the lazy slot
 * 4 of HandshakeResult.serializers. deserialize collects values plus a presence bitmask and hands
 * both to the HandshakeResult constructor. serialize always writes all six elements in order.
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
import kotlinx.serialization.internal.UIntSerializer;

import java.util.Map;

public final class HandshakeResultSerializer implements GeneratedSerializer
{
    public static final HandshakeResultSerializer INSTANCE = new HandshakeResultSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // All six elements are added as not optional. Their order defines indices 0 to 5, which
        // the switch in deserialize and the encode calls in serialize depend on.
        final PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.HandshakeResult", INSTANCE, 6);
        classDescriptor.addElement("configFile", false);
        classDescriptor.addElement("configVersion", false);
        classDescriptor.addElement("modelCalibrationData", false);
        classDescriptor.addElement("modelCalibrationVersion", false);
        classDescriptor.addElement("settings", false);
        classDescriptor.addElement("settingsVersion", false);
        descriptor = classDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Only slot 4 of the lazy array is used here; getValue resolves it on each call.
        Lazy[] serializers = HandshakeResult.serializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // configFile, modelCalibrationData and settings are nullable, matching the nullable element
        // calls used for them below.
        KSerializer configFileSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer calibrationDataSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
        KSerializer settingsSerializer = BuiltinSerializersKt.getNullable((KSerializer) serializers[4].getValue());
        KSerializer[] result = new KSerializer[6];
        result[0] = configFileSerializer;
        // One UIntSerializer instance fills slots 1, 3 and 5, so the descriptor treats the
        // versions as unsigned even though they are held in Java ints.
        UIntSerializer versionSerializer = UIntSerializer.INSTANCE;
        result[1] = versionSerializer;
        result[2] = calibrationDataSerializer;
        result[3] = versionSerializer;
        result[4] = settingsSerializer;
        result[5] = versionSerializer;
        return result;
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = HandshakeResultSerializer.descriptor;
        final CompositeDecoder composite = decoder.beginStructure(desc);
        final Lazy[] array = HandshakeResult.serializers;
        int seen = 0;
        String configFile = null;
        // Versions start at 0 and payloads at null. These starting values are what the constructor
        // receives for any element the input omits, with the matching bit left clear in seen.
        int configVersion = 0;
        String modelCalibrationData = null;
        int modelCalibrationVersion = 0;
        Map settings = null;
        int settingsVersion = 0;
        boolean reading = true;
        // Each field seen sets its bit from 0x1 to 0x20; all six present gives seen = 63.
        while (reading) {
            final int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE: {
                    reading = false;
                    continue;
                }
                case 0: {
                    // The current value is passed as the previous value, so if the element
                    // repeats, the decoder receives the earlier result.
                    configFile = (String) composite.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, configFile);
                    seen |= 0x1;
                    continue;
                }
                case 1: {
                    // decodeInlineElement yields a decoder for the unsigned element, and decodeInt
                    // keeps its 32 bits. Example: a version of 4294967295 ends up as the int -1.
                    configVersion = composite.decodeInlineElement(desc, 1).decodeInt();
                    seen |= 0x2;
                    continue;
                }
                case 2: {
                    modelCalibrationData = (String) composite.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, modelCalibrationData);
                    seen |= 0x4;
                    continue;
                }
                case 3: {
                    modelCalibrationVersion = composite.decodeInlineElement(desc, 3).decodeInt();
                    seen |= 0x8;
                    continue;
                }
                case 4: {
                    // Slot 4's serializer decodes the settings, and the result is cast to Map.
                    settings = (Map) composite.decodeNullableSerializableElement(desc, 4, (KSerializer) array[4].getValue(), settings);
                    seen |= 0x10;
                    continue;
                }
                case 5: {
                    settingsVersion = composite.decodeInlineElement(desc, 5).decodeInt();
                    seen |= 0x20;
                    continue;
                }
                default: {
                    // Indices outside 0 to 5 have no field here, so decoding stops.
                    throw new UnknownFieldException(index);
                }
            }
        }
        composite.endStructure(desc);
        // seen is forwarded so HandshakeResult can tell which fields were absent.
        return new HandshakeResult(seen, configFile, configVersion, modelCalibrationData, modelCalibrationVersion, settings, settingsVersion);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return HandshakeResultSerializer.descriptor;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object obj) {
        HandshakeResult value = (HandshakeResult) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        final SerialDescriptor desc = HandshakeResultSerializer.descriptor;
        final CompositeEncoder composite = encoder.beginStructure(desc);
        final Lazy[] array = HandshakeResult.serializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // The nullable strings and settings are written as nullable elements; the versions are
        // written inline as unsigned ints.
        composite.encodeNullableSerializableElement(desc, 0, stringSerializer, value.configFile);
        int configVersion = value.configVersion;
        CompositeEncoder output = composite;
        // The int's bits go out through the inline encoder for an unsigned element, the reverse of
        // decoding, so -1 is written as 4294967295.
        output.encodeInlineElement(desc, 1).encodeInt(configVersion);
        composite.encodeNullableSerializableElement(desc, 2, stringSerializer, value.modelCalibrationData);
        int modelCalibrationVersion = value.modelCalibrationVersion;
        output.encodeInlineElement(desc, 3).encodeInt(modelCalibrationVersion);
        composite.encodeNullableSerializableElement(desc, 4, (KSerializer) array[4].getValue(), value.settings);
        int settingsVersion = value.settingsVersion;
        output.encodeInlineElement(desc, 5).encodeInt(settingsVersion);
        // Closes the structure after all six elements have been written in index order.
        composite.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
