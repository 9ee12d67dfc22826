/*
 * Converts AppInfo to and from kotlinx.serialization structures using a fixed seven-element
 * descriptor. The static block creates the single INSTANCE first and then builds the descriptor
 * that refers back to it. getDescriptor, childSerializers, serialize and deserialize all address
 * elements by the same positions, 0 to 6. Decoding collects each field into a local, records which
 * indices arrived in a bit mask, and passes the mask and values to AppInfo's eight-argument
 * constructor. Encoding writes every element in index order, with no default skipping.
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
import kotlinx.serialization.internal.UIntSerializer;

public final class AppInfoSerializer implements GeneratedSerializer {
    public static final AppInfoSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is assigned before the descriptor is built because the descriptor constructor
        // takes this serializer as an argument.
        AppInfoSerializer serializer = new AppInfoSerializer();
        INSTANCE = serializer;
        // This descriptor is named by the serial name given here, not by the Java class name. The
        // count 7 must match the addElement calls below and the length of the childSerializers
        // array.
        PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.AppInfo", serializer, 7);
        // The false flag marks each element as required rather than optional, so serialize writes
        // every element with no default checks.
        serialClassDesc.addElement("name", false);
        serialClassDesc.addElement("verCode", false);
        serialClassDesc.addElement("verName", false);
        serialClassDesc.addElement("verCore", false);
        serialClassDesc.addElement("osName", false);
        serialClassDesc.addElement("osVersion", false);
        serialClassDesc.addElement("tag", false);
        descriptor = serialClassDesc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // verCode and osVersion go through UIntSerializer as unsigned ints, not plain strings. Only
        // tag is nullable.
        return new KSerializer[]{stringSerializer, UIntSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, UIntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        // Bit 1 << i is set when element i is decoded, so a payload holding all seven elements
        // yields 127.
        int seen = 0;
        // Locals start at zero or null. A field that never arrives keeps that value, and only the
        // mask tells AppInfo it was absent.
        String name = null;
        int verCode = 0;
        String verName = null;
        String verCore = null;
        String osName = null;
        int osVersion = 0;
        String tag = null;
        boolean decodeSequentially = true;
        while (decodeSequentially) {
            // decodeElementIndex returns the position of the next element in whatever order the
            // input supplies it, or DECODE_DONE once the structure ends.
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    decodeSequentially = false;
                    break;
                case 0:
                    name = composite.decodeStringElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    // The unsigned value is read inline, as UIntSerializer does, and the mask is
                    // handed to AppInfo unchanged.
                    verCode = composite.decodeInlineElement(desc, 1).decodeInt();
                    seen |= 2;
                    break;
                case 2:
                    verName = composite.decodeStringElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    verCore = composite.decodeStringElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    osName = composite.decodeStringElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    // As with verCode, an unsigned value above Int.MAX_VALUE is held in a negative
                    // int, so 4294967295 arrives as -1.
                    osVersion = composite.decodeInlineElement(desc, 5).decodeInt();
                    seen |= 32;
                    break;
                case 6:
                    // tag passes its current value (null until seen) as the previous value and may
                    // decode to null. Its bit is set even when the input holds an explicit null.
                    tag = (String) composite.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, tag);
                    seen |= 64;
                    break;
                default:
                    // An index outside 0 to 6 means the decoder reported an element this
                    // descriptor lacks, and decoding stops with this exception.
                    throw new UnknownFieldException(index);
            }
        }
        // endStructure closes the structure opened by beginStructure and runs before the object is
        // built.
        composite.endStructure(desc);
        return new AppInfo(seen, name, verCode, verName, verCore, osName, osVersion, tag);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        AppInfo appInfo = (AppInfo) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(appInfo, "value");
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        composite.encodeStringElement(desc, 0, appInfo.name);
        // verCode and osVersion are written inline as unsigned ints, the element descriptor of
        // UIntSerializer, the same as decoding.
        composite.encodeInlineElement(desc, 1).encodeInt(appInfo.verCode);
        composite.encodeStringElement(desc, 2, appInfo.verName);
        composite.encodeStringElement(desc, 3, appInfo.verCore);
        composite.encodeStringElement(desc, 4, appInfo.osName);
        composite.encodeInlineElement(desc, 5).encodeInt(appInfo.osVersion);
        // tag is the only element written through a nullable path, so a null tag is encoded as an
        // explicit null.
        composite.encodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, appInfo.tag);
        composite.endStructure(desc);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // AppInfo has no type parameters, so the array of type-argument serializers is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
