/*
 * Converts SensorModuleInfo to and from a structure of four required elements: type, name and
 * vendor as strings, and version as an int. deserialize reads the elements in whatever order the
 * decoder reports them and sets one mask bit per element, then builds the result through the
 * SensorModuleInfo mask constructor. serialize writes all four elements in index order.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class SensorInfoSerializer implements GeneratedSerializer {

    private static final SerialDescriptor descriptor;

    public static final SensorInfoSerializer INSTANCE;

    static {
        // INSTANCE exists before the descriptor because the descriptor constructor takes it, and
        // the count 4 matches the four addElement calls below.
        SensorInfoSerializer serializer = new SensorInfoSerializer();
        PluginGeneratedSerialDescriptor sensorDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.sensors.AndroidSensorReader.SensorInfo", serializer, 4);
        // Each element is added with optional set to false, and this order fixes indices 0 to 3
        // for every method below.
        sensorDescriptor.addElement("type", false);
        sensorDescriptor.addElement("name", false);
        sensorDescriptor.addElement("vendor", false);
        sensorDescriptor.addElement("version", false);
        descriptor = sensorDescriptor;
        INSTANCE = serializer;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The array order must follow the descriptor indices, and the three string slots share one
        // StringSerializer instance.
        final KSerializer[] serializers = new KSerializer[4];
        final StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        // version is the only non-string field, so index 3 uses IntSerializer.INSTANCE.
        serializers[3] = IntSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final Object deserialize(final Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        final SerialDescriptor desc = descriptor;
        final CompositeDecoder composite = decoder.beginStructure(desc);
        String type = null;
        boolean reading = true;
        String name = null;
        int mask = 0;
        String vendor = null;
        // The locals start at null and 0, so an element missing from the input reaches the
        // constructor with that value and with its mask bit clear.
        int version = 0;
        while (reading) {
            final int index = composite.decodeElementIndex(desc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                // Any index other than -1 or 0 to 3 throws UnknownFieldException.
                                throw new UnknownFieldException(index);
                            }
                            version = composite.decodeIntElement(desc, 3);
                            mask |= 8;
                        } else {
                            vendor = composite.decodeStringElement(desc, 2);
                            mask |= 4;
                        }
                    } else {
                        name = composite.decodeStringElement(desc, 1);
                        mask |= 2;
                    }
                } else {
                    type = composite.decodeStringElement(desc, 0);
                    // Bits 1, 2, 4 and 8 stand for indices 0 to 3. For example, input that carries
                    // only type and version ends with mask 9.
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        composite.endStructure(desc);
        // Whether missing elements are rejected is up to the SensorModuleInfo constructor, which
        // receives the mask.
        return new SensorModuleInfo(mask, type, name, vendor, version);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(final Encoder encoder, final Object obj) {
        final SensorModuleInfo sensorModuleInfo = (SensorModuleInfo) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(sensorModuleInfo, "value");
        final SerialDescriptor desc = descriptor;
        final CompositeEncoder composite = encoder.beginStructure(desc);
        final CompositeEncoder output = composite;
        output.encodeStringElement(desc, 0, sensorModuleInfo.type);
        output.encodeStringElement(desc, 1, sensorModuleInfo.name);
        output.encodeStringElement(desc, 2, sensorModuleInfo.vendor);
        // Element 3, named version in the descriptor, takes its value from the revision field.
        output.encodeIntElement(desc, 3, sensorModuleInfo.revision);
        output.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // SensorModuleInfo has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
