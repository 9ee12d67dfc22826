/*
 * Converts HandshakeRequest to and from a five-element structure: a nested app record, a nested
 * device record and three version numbers handled as unsigned ints. The static descriptor fixes
 * the element names and indexes 0 to 4, which childSerializers, deserialize and serialize all
 * share. Decoding tracks the elements that arrived in a bit mask, which goes to the
 * HandshakeRequest constructor along with the values. Encoding writes all five elements every
 * time.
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
import kotlinx.serialization.internal.UIntSerializer;

public final class HandshakeRequestSerializer implements GeneratedSerializer {
    public static final HandshakeRequestSerializer INSTANCE = new HandshakeRequestSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // Every element is registered with the optional flag false, so all five count as required.
        PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.HandshakeRequest", INSTANCE, 5);
        classDescriptor.addElement("app", false);
        classDescriptor.addElement("device", false);
        classDescriptor.addElement("configVersion", false);
        classDescriptor.addElement("settingsVersion", false);
        classDescriptor.addElement("modelCalibrationVersion", false);
        descriptor = classDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = new KSerializer[5];
        // The nested records use their own serializers, and one UIntSerializer instance serves all
        // three versions.
        serializers[0] = AppInfoSerializer.INSTANCE;
        serializers[1] = DeviceInfoSerializer.INSTANCE;
        UIntSerializer uintSerializer = UIntSerializer.INSTANCE;
        serializers[2] = uintSerializer;
        serializers[3] = uintSerializer;
        serializers[4] = uintSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Local copy of the static descriptor, passed to every decoder call so that indexes
        // resolve against the same element list.
        SerialDescriptor descriptor = HandshakeRequestSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
        int seen = 0;
        AppInfo app = null;
        DeviceInfo device = null;
        // Versions default to 0, and app and device default to null, until their elements are
        // read.
        int configVersion = 0;
        int settingsVersion = 0;
        int modelCalibrationVersion = 0;
        int reading = 1;
        // Reads elements in whatever order the decoder yields them. Index -1 ends the loop and an
        // unknown index throws. Seen bits are app 0x1, device 0x2, configVersion 0x4,
        // settingsVersion 0x8 and modelCalibrationVersion 0x10. A repeated field passes its
        // previous value back to decodeSerializableElement.
        while (reading != 0) {
            int index = input.decodeElementIndex(descriptor);
            // The nested ifs test DECODE_DONE first, then indexes 0 to 3 in turn; any remaining
            // index other than 4 throws.
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    throw new UnknownFieldException(index);
                                }
                                // The value is stored in a Java int, so values above 2147483647
                                // are held as negatives; for example, 4294967295 is held as -1.
                                modelCalibrationVersion = input.decodeInlineElement(descriptor, 4).decodeInt();
                                seen |= 0x10;
                                continue;
                            }
                            settingsVersion = input.decodeInlineElement(descriptor, 3).decodeInt();
                            seen |= 8;
                            continue;
                        }
                        configVersion = input.decodeInlineElement(descriptor, 2).decodeInt();
                        seen |= 4;
                        continue;
                    }
                    device = (DeviceInfo) input.decodeSerializableElement(descriptor, 1, DeviceInfoSerializer.INSTANCE, device);
                    seen |= 2;
                    continue;
                }
                app = (AppInfo) input.decodeSerializableElement(descriptor, 0, AppInfoSerializer.INSTANCE, app);
                seen |= 1;
                continue;
            }
            // Reached only on DECODE_DONE, since every other branch continues or throws.
            reading = 0;
        }
        input.endStructure(descriptor);
        // With all five elements read, seen is 0x1f; each missing element keeps its default and
        // leaves its bit clear.
        return new HandshakeRequest(seen, app, device, configVersion, settingsVersion, modelCalibrationVersion);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        HandshakeRequest value = (HandshakeRequest) o;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = HandshakeRequestSerializer.descriptor;
        // beginStructure here and endStructure at the end bracket the five element writes.
        CompositeEncoder output = encoder.beginStructure(descriptor);
        AppInfoSerializer appSerializer = AppInfoSerializer.INSTANCE;
        AppInfo app = value.app;
        CompositeEncoder jsonOutput = output;
        // app and device are written with their own serializers even when they hold default
        // values; nothing is skipped.
        jsonOutput.encodeSerializableElement(descriptor, 0, appSerializer, app);
        jsonOutput.encodeSerializableElement(descriptor, 1, DeviceInfoSerializer.INSTANCE, value.device);
        int configVersion = value.configVersion;
        // Each version int is written inline as unsigned, matching UIntSerializer used when
        // decoding.
        jsonOutput.encodeInlineElement(descriptor, 2).encodeInt(configVersion);
        int settingsVersion = value.settingsVersion;
        jsonOutput.encodeInlineElement(descriptor, 3).encodeInt(settingsVersion);
        int modelCalibrationVersion = value.modelCalibrationVersion;
        jsonOutput.encodeInlineElement(descriptor, 4).encodeInt(modelCalibrationVersion);
        jsonOutput.endStructure(descriptor);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // There are no type parameters, so the shared empty serializer array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
