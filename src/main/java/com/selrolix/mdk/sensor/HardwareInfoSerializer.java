/*
 * Maps HardwareInfo to and from a structure with one required element, sensors, at index 0.
 * deserialize loops over element indices until DECODE_DONE and keeps a bit mask of what it read,
 * then hands the mask to HardwareInfo, which throws if sensors was absent. serialize always writes
 * the list. The descriptor and INSTANCE are static and are built once.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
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

import java.util.List;

public final class HardwareInfoSerializer implements GeneratedSerializer {

    private static final SerialDescriptor descriptor;

    public static final HardwareInfoSerializer INSTANCE;

    static {
        // The serializer object is created first because the descriptor constructor takes it as an
        // argument.
        HardwareInfoSerializer serializer = new HardwareInfoSerializer();
        PluginGeneratedSerialDescriptor hardwareInfoDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.sensors.AndroidSensorReader.HardwareInfo", serializer, 1);
        // false marks sensors as not optional, and the count 1 given above must match the single
        // element added here.
        hardwareInfoDescriptor.addElement("sensors", false);
        descriptor = hardwareInfoDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Returns the same lazy list serializer that deserialize and serialize use, so all three
        // agree on the element type.
        return new KSerializer[]{(KSerializer) HardwareInfo.serializers[0].getValue()};
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = descriptor;
        final CompositeDecoder composite = decoder.beginStructure(desc);
        final Lazy[] lazySerializers = HardwareInfo.serializers;
        List sensors = null;
        boolean reading = true;
        int mask = 0;
        while (reading) {
            // A format may report elements in any order or repeat one, so the loop dispatches on
            // each index as it arrives, and the current sensors value is passed back as the
            // previous value.
            final int index = composite.decodeElementIndex(desc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    sensors = (List) composite.decodeSerializableElement(desc, 0, (KSerializer) lazySerializers[0].getValue(), sensors);
                    mask |= 1;
                } else {
                    // Any index other than 0 or DECODE_DONE is rejected here.
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        composite.endStructure(desc);
        // For input with no sensors element, such as an empty object, mask stays 0 and the
        // constructor throws.
        return new HardwareInfo(mask, sensors);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object obj) {
        final HardwareInfo hardwareInfo = (HardwareInfo) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(hardwareInfo, "value");
        final SerialDescriptor desc = descriptor;
        final CompositeEncoder composite = encoder.beginStructure(desc);
        final CompositeEncoder output = composite;
        output.encodeSerializableElement(desc, 0, (KSerializer) HardwareInfo.serializers[0].getValue(), hardwareInfo.sensors);
        output.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
