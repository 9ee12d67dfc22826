/*
 * Reads and writes a nine-element options structure. The elements are filename, a nullable code,
 * two booleans, host, port, a nested FeatureFlags event, an array of CalibrationEntry and an int
 * calibrationType. Element serializers are fixed instances plus slot 7 of ConfigFile's lazy cache,
 * and childSerializers, deserialize and serialize all read that slot. Decoding builds a nine-bit
 * seen mask for the ConfigFile constructor. Encoding leaves out each element equal to its default
 * unless the encoder asks for defaults.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class TestingOptionsSerializer implements GeneratedSerializer {
    public static final TestingOptionsSerializer INSTANCE = new TestingOptionsSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // All nine elements are optional, so input may leave out any of them.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.Testing.Options", INSTANCE, 9);
        pluginDescriptor.addElement("filename", true);
        pluginDescriptor.addElement("code", true);
        pluginDescriptor.addElement("enabled", true);
        pluginDescriptor.addElement("override", true);
        pluginDescriptor.addElement("host", true);
        pluginDescriptor.addElement("port", true);
        pluginDescriptor.addElement("event", true);
        pluginDescriptor.addElement("mixed", true);
        pluginDescriptor.addElement("calibrationType", true);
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
        // ConfigFile's cached serializers. Slot 7 holds the array serializer, which is created on
        // the first getValue.
        Lazy[] serializers = ConfigFile.$cachedSerializers$delegate;
        KSerializer[] result = new KSerializer[9];
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        result[0] = stringSerializer;
        // Only code (index 1) is nullable and is read as a nullable element; it is the one field
        // whose default is null.
        result[1] = BuiltinSerializersKt.getNullable(stringSerializer);
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        result[2] = booleanSerializer;
        result[3] = booleanSerializer;
        result[4] = stringSerializer;
        result[5] = IntSerializer.INSTANCE;
        // The nested event reuses the FeatureFlags serializer, so that serializer's own defaults
        // apply inside it.
        result[6] = TestingEventSerializer.INSTANCE;
        result[7] = (KSerializer) serializers[7].getValue();
        result[8] = IntSerializer.INSTANCE;
        return result;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(descriptor2);
        Lazy[] serializers = ConfigFile.$cachedSerializers$delegate;
        String filename = null;
        String code = null;
        String host = null;
        FeatureFlags event = null;
        CalibrationEntry[] mixed = null;
        // Each element sets bit 1 shifted by its index, from 1 for filename to 256 for
        // calibrationType. Example: input with only host and port gives seen 48.
        int seen = 0;
        boolean enabled = false;
        boolean override = false;
        int port = 0;
        // Primitives start at false or 0 and references at null. An absent element keeps this
        // placeholder, and its bit stays clear.
        int calibrationType = 0;
        boolean reading = true;
        while (reading) {
            int index = composite.decodeElementIndex(descriptor2);
            switch (index) {
                // -1 ends the loop; an index outside 0..8 throws UnknownFieldException.
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                case 0:
                    filename = composite.decodeStringElement(descriptor2, 0);
                    seen |= 1;
                    break;
                case 1:
                    // An explicit null gives a null code with bit 2 set, which differs from an
                    // absent code whose bit stays clear. The value read so far is passed as
                    // previousValue.
                    code = (String) composite.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, code);
                    seen |= 2;
                    break;
                case 2:
                    enabled = composite.decodeBooleanElement(descriptor2, 2);
                    seen |= 4;
                    break;
                case 3:
                    override = composite.decodeBooleanElement(descriptor2, 3);
                    seen |= 8;
                    break;
                case 4:
                    host = composite.decodeStringElement(descriptor2, 4);
                    seen |= 16;
                    break;
                case 5:
                    port = composite.decodeIntElement(descriptor2, 5);
                    seen |= 32;
                    break;
                case 6:
                    // The nested serializer runs its own index loop inside this element and
                    // returns a new FeatureFlags.
                    event = (FeatureFlags) composite.decodeSerializableElement(descriptor2, 6, TestingEventSerializer.INSTANCE, event);
                    seen |= 64;
                    break;
                case 7:
                    // The array serializer is fetched from the lazy cache on each hit, and the
                    // cast expects slot 7 to produce CalibrationEntry arrays.
                    mixed = (CalibrationEntry[]) composite.decodeSerializableElement(descriptor2, 7, (KSerializer) serializers[7].getValue(), mixed);
                    seen |= 128;
                    break;
                case 8:
                    calibrationType = composite.decodeIntElement(descriptor2, 8);
                    seen |= 256;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(descriptor2);
        return new ConfigFile(seen, filename, code, enabled, override, host, port, event, mixed, calibrationType);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Property names differ from element names: fileName, url, debug, verbose, host, port,
        // flags, items and version map to elements 0 to 8.
        ConfigFile options = (ConfigFile) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(options, "value");
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        Lazy[] serializers = ConfigFile.$cachedSerializers$delegate;
        // Defaults checked per element: filename testing.json, code null, both booleans false,
        // host its fixed literal, port 3765, a fresh FeatureFlags, an empty array and version 0.
        // Example: port 8080 with every other field at its default writes only element 5.
        if (output.shouldEncodeElementDefault(descriptor2, 0) || !Intrinsics.areEqual(options.fileName, "testing.json")) {
            output.encodeStringElement(descriptor2, 0, options.fileName);
        }
        // A non-null url is always written. A null one is written only when the encoder asks for
        // defaults, and then as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor2, 1) || options.url != null) {
            output.encodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, options.url);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 2) || options.debug) {
            output.encodeBooleanElement(descriptor2, 2, options.debug);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 3) || options.verbose) {
            output.encodeBooleanElement(descriptor2, 3, options.verbose);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 4) || !Intrinsics.areEqual(options.host, "0.0.0.0")) {
            output.encodeStringElement(descriptor2, 4, options.host);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 5) || options.port != 3765) {
            output.encodeIntElement(descriptor2, 5, options.port);
        }
        // Intrinsics.areEqual is null-safe and otherwise calls equals on its first argument, here
        // against a newly built instance.
        if (output.shouldEncodeElementDefault(descriptor2, 6) || !Intrinsics.areEqual(options.flags, new FeatureFlags())) {
            output.encodeSerializableElement(descriptor2, 6, TestingEventSerializer.INSTANCE, options.flags);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 7) || !Intrinsics.areEqual(options.items, new CalibrationEntry[0])) {
            output.encodeSerializableElement(descriptor2, 7, (KSerializer) serializers[7].getValue(), options.items);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 8) || options.version != 0) {
            output.encodeIntElement(descriptor2, 8, options.version);
        }
        // Closes the structure even when all nine elements were skipped.
        output.endStructure(descriptor2);
    }
}
