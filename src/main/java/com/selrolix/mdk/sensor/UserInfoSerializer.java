/*
 * Converts UserInfo to and from kotlinx.serialization formats under the serial name
 * com.selrolix.mdk.internal.dto.UserInfo, with two required string elements: username at index 0
 * and password at index 1. serialize always writes both. deserialize reads elements in whatever
 * order the decoder yields and passes a presence mask, with the values, to the UserInfo
 * constructor.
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
import kotlinx.serialization.internal.StringSerializer;

public final class UserInfoSerializer implements GeneratedSerializer {
    public static final UserInfoSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        UserInfoSerializer userInfoSerializer = new UserInfoSerializer();
        INSTANCE = userInfoSerializer;
        // Two elements, both declared non-optional; the addElement order fixes the indices used
        // below.
        PluginGeneratedSerialDescriptor d0 = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.UserInfo", userInfoSerializer, 2);
        d0.addElement("username", false);
        d0.addElement("password", false);
        descriptor = d0;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter((UserInfo) value, "value");
        SerialDescriptor serialDesc = getDescriptor();
        CompositeEncoder composite = encoder.beginStructure(serialDesc);
        // Both elements are written on every call, with no default skipping, since neither element
        // is optional.
        composite.encodeStringElement(serialDesc, 0, ((UserInfo) value).username);
        composite.encodeStringElement(serialDesc, 1, ((UserInfo) value).password);
        composite.endStructure(serialDesc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDesc = getDescriptor();
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        boolean reading = true;
        // seen gets bit 1 for username and bit 2 for password; e.g. input holding only password
        // leaves username null and seen at 2.
        int seen = 0;
        String username = null;
        String password = null;
        while (reading) {
            int index = composite.decodeElementIndex(serialDesc);
            switch (index) {
                case 0:
                    // A repeated element overwrites the earlier value.
                    username = composite.decodeStringElement(serialDesc, 0);
                    seen |= 1;
                    break;
                case 1:
                    password = composite.decodeStringElement(serialDesc, 1);
                    seen |= 2;
                    break;
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                default:
                    // Any index other than 0, 1 or DECODE_DONE aborts with UnknownFieldException.
                    throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(serialDesc);
        // No presence check happens here; the mask goes to UserInfo as is.
        return new UserInfo(seen, username, password);
    }

    @Override // GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // The order matches the element indices; neither string is nullable.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
    }

    @Override // GeneratedSerializer
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
