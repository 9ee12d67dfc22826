package com.selrolix.mdk.sensor;

import m5.C_2;

 /**
  * Serializer for WebApiError. Both code and message are required elements.
  */
 public final class WebApiErrorSerializer implements C_2 {
     public static final WebApiErrorSerializer INSTANCE;
     private static final k5.g_2 descriptor;

    static {
        WebApiErrorSerializer serializer = new WebApiErrorSerializer();
        INSTANCE = serializer;
        m5.d0_2 serialClassDesc = new m5.d0_2("com.selrolix.mdk.internal.dto.WebApiError", serializer, 2);
        serialClassDesc.m("code", false);
        serialClassDesc.m("message", false);
        descriptor = serialClassDesc;
    }

     @Override
     public final i5.a_2[] childSerializers() {
         // The code serializer is read from slot 0 of WebApiError.childSerializers. The same
         // instance is used on encode and decode, so the wire form of codes matches both ways.
         return new i5.a_2[]{(i5.a_2) WebApiError.childSerializers[0].getValue(), m5.p0_2.a};
     }

     @Override
     public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 desc = descriptor;
        l5.a_2 composite = decoder.a(desc);
        v4.e_2[] serializers = WebApiError.childSerializers;
        WebApiErrorCode code = null;
        String message = null;
        // Bit 1 marks code and bit 2 marks message. The mask goes to WebApiError unchanged, so a
        // message-only body gives 2.
        int seen = 0;
        boolean decodeSequentially = true;
        while (decodeSequentially) {
            // Fields may come in either order until -1. Any other index throws.
            int index = composite.r(desc);
            switch (index) {
                case -1:
                    decodeSequentially = false;
                    break;
                case 0:
                    code = (WebApiErrorCode) composite.k(desc, 0, (i5.a_2) serializers[0].getValue(), code);
                    seen |= 1;
                    break;
                case 1:
                    message = composite.A(desc, 1);
                    seen |= 2;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }
        composite.c(desc);
        return new WebApiError(seen, code, message);
    }

     @Override
     public final k5.g_2 getDescriptor() {
        return descriptor;
     }

     @Override
     public final void serialize(l5.d_2 encoder, Object value) {
        WebApiError webApiError = (WebApiError) value;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(webApiError, "value");
        k5.g_2 desc = descriptor;
        o5.y_2 composite = (o5.y_2) encoder.a(desc);
        // Both elements are always written. No default skipping applies, since neither has a
        // default.
        composite.z(desc, 0, (i5.a_2) WebApiError.childSerializers[0].getValue(), webApiError.code);
        composite.A(desc, 1, webApiError.message);
        composite.c(desc);
     }

     @Override
     public i5.a_2[] typeParametersSerializers() {
         return m5.b0_2.b;
     }
 }
