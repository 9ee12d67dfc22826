/*
 * Converts WebApiError to and from kotlinx.serialization structures with a two-element descriptor:
 * a WebApiErrorCode at index 0 and a string message at index 1, both required. The serializer for
 * the code comes from slot 0 of the lazy WebApiError.childSerializers array. childSerializers,
 * deserialize and serialize all use that same serializer. Decoding records the arrived elements as
 * mask bits and gives the mask, code and message to the WebApiError constructor. Encoding writes
 * both elements every time.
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
import kotlinx.serialization.internal.StringSerializer;

 public final class WebApiErrorSerializer implements GeneratedSerializer {
     public static final WebApiErrorSerializer INSTANCE;
     private static final SerialDescriptor descriptor;

    static {
        WebApiErrorSerializer serializer = new WebApiErrorSerializer();
        INSTANCE = serializer;
        // The false flags make both elements required, and the count 2 must match the addElement
        // calls.
        PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.WebApiError", serializer, 2);
        serialClassDesc.addElement("code", false);
        serialClassDesc.addElement("message", false);
        descriptor = serialClassDesc;
    }

     @Override
     public final KSerializer[] childSerializers() {
         // The order follows the descriptor indices, and reading slot 0 forces the lazy code
         // serializer.
         return new KSerializer[]{(KSerializer) WebApiError.childSerializers[0].getValue(), StringSerializer.INSTANCE};
     }

     @Override
     public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        Lazy[] serializers = WebApiError.childSerializers;
        WebApiErrorCode code = null;
        String message = null;
        // Bit 1 marks the code and bit 2 the message, so complete input gives 3.
        int seen = 0;
        boolean decodeSequentially = true;
        while (decodeSequentially) {
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    decodeSequentially = false;
                    break;
                case 0:
                    // The code is decoded by the lazily loaded serializer, with its current value
                    // passed as the previous value.
                    code = (WebApiErrorCode) composite.decodeSerializableElement(desc, 0, (KSerializer) serializers[0].getValue(), code);
                    seen |= 1;
                    break;
                case 1:
                    message = composite.decodeStringElement(desc, 1);
                    seen |= 2;
                    break;
                default:
                    // Any index other than 0 or 1 aborts decoding.
                    throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(desc);
        return new WebApiError(seen, code, message);
    }

     @Override
     public final SerialDescriptor getDescriptor() {
        return descriptor;
     }

     @Override
     public final void serialize(Encoder encoder, Object value) {
        WebApiError webApiError = (WebApiError) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(webApiError, "value");
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        // Writes the code, then the message, in index order. There are no default checks because
        // neither element is optional.
        composite.encodeSerializableElement(desc, 0, (KSerializer) WebApiError.childSerializers[0].getValue(), webApiError.code);
        composite.encodeStringElement(desc, 1, webApiError.message);
        composite.endStructure(desc);
     }

     @Override
     public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
     }
 }
