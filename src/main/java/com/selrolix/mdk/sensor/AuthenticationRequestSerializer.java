/*
 * Converts AuthenticationRequest to and from a nine-element structure for kotlinx.serialization.
 * The static descriptor fixes each element's name and index. childSerializers, deserialize and
 * serialize all rely on the same indexes 0 to 8: seven strings, one boolean and a nullable nested
 * user. Decoding collects the values along with a bit mask of the elements seen and hands both to
 * the AuthenticationRequest constructor. Encoding writes the elements in index order.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class AuthenticationRequestSerializer implements GeneratedSerializer {
    public static final AuthenticationRequestSerializer INSTANCE = new AuthenticationRequestSerializer();
    /**
     * Built once in the static block and shared by every call; the element order here defines the
     * indexes used below.
     */
    private static final SerialDescriptor descriptor;

    static {
        // The serial name and the element count of nine must match the addElement calls that
        // follow.
        PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.AuthenticationRequest", INSTANCE, 9);
        classDescriptor.addElement("os", false);
        classDescriptor.addElement("lib", false);
        classDescriptor.addElement("ver", false);
        classDescriptor.addElement("app", false);
        classDescriptor.addElement("device", false);
        classDescriptor.addElement("devKey", false);
        classDescriptor.addElement("authKey", false);
        classDescriptor.addElement("requestActivation", false);
        // The true flag marks user as the only optional element; the other eight are required.
        classDescriptor.addElement("user", true);
        descriptor = classDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Only user's serializer is made nullable. Matching this, deserialize reads it as a
        // nullable element while the other fields are read as strings or a boolean.
        KSerializer userSerializer = BuiltinSerializersKt.getNullable(UserInfoSerializer.INSTANCE);
        KSerializer[] serializers = new KSerializer[9];
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        serializers[4] = stringSerializer;
        serializers[5] = stringSerializer;
        serializers[6] = stringSerializer;
        serializers[7] = BooleanSerializer.INSTANCE;
        serializers[8] = userSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor descriptor = AuthenticationRequestSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
        String os = null;
        String library = null;
        String version = null;
        String app = null;
        String device = null;
        String devKey = null;
        String authKey = null;
        UserInfo user = null;
        // Bit n is set when element n is read, so a full input gives 0x1ff and one without user
        // gives 0xff.
        int seen = 0;
        boolean requestActivation = false;
        // Non-zero while elements remain; set to 0 once the decoder reports DECODE_DONE.
        int reading = 1;
        while (reading != 0) {
            // Elements may arrive in any order; the index, not the position, decides which local
            // is filled.
            int index = input.decodeElementIndex(descriptor);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    reading = 0;
                    continue;
                case 0:
                    os = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    continue;
                case 1:
                    library = input.decodeStringElement(descriptor, 1);
                    seen |= 2;
                    continue;
                case 2:
                    version = input.decodeStringElement(descriptor, 2);
                    seen |= 4;
                    continue;
                case 3:
                    app = input.decodeStringElement(descriptor, 3);
                    seen |= 8;
                    continue;
                case 4:
                    device = input.decodeStringElement(descriptor, 4);
                    seen |= 0x10;
                    continue;
                case 5:
                    devKey = input.decodeStringElement(descriptor, 5);
                    seen |= 0x20;
                    continue;
                case 6:
                    authKey = input.decodeStringElement(descriptor, 6);
                    seen |= 0x40;
                    continue;
                case 7:
                    requestActivation = input.decodeBooleanElement(descriptor, 7);
                    seen |= 0x80;
                    continue;
                case 8:
                    // The user read so far is passed as the previous value for a repeated element,
                    // and a null element leaves user null.
                    user = (UserInfo) input.decodeNullableSerializableElement(descriptor, 8, UserInfoSerializer.INSTANCE, user);
                    seen |= 0x100;
                    continue;
                default:
                    // An index outside 0 to 8 from the decoder is rejected rather than skipped.
                    throw new UnknownFieldException(index);
            }
        }
        // Closes the structure opened by beginStructure; it must follow the loop and come before
        // the object is built.
        input.endStructure(descriptor);
        // Any element never read stays null or false here, and seen tells the constructor which
        // ones arrived.
        return new AuthenticationRequest(seen, os, library, version, app, device, devKey, authKey, requestActivation,
                user);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        // The cast comes before the null checks, so a value of another type fails with
        // ClassCastException.
        AuthenticationRequest value = (AuthenticationRequest) o;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor descriptor = AuthenticationRequestSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        String os = value.os;
        CompositeEncoder jsonOutput = output;
        // Elements 0 to 7 are always written, in index order, regardless of their values.
        jsonOutput.encodeStringElement(descriptor, 0, os);
        jsonOutput.encodeStringElement(descriptor, 1, value.library);
        jsonOutput.encodeStringElement(descriptor, 2, value.version);
        jsonOutput.encodeStringElement(descriptor, 3, value.app);
        jsonOutput.encodeStringElement(descriptor, 4, value.device);
        jsonOutput.encodeStringElement(descriptor, 5, value.devKey);
        jsonOutput.encodeStringElement(descriptor, 6, value.authKey);
        jsonOutput.encodeBooleanElement(descriptor, 7, value.requestActivation);
        // The optional user is written only when set or when defaults are encoded
        if (jsonOutput.shouldEncodeElementDefault(descriptor, 8) || value.user != null) {
            jsonOutput.encodeNullableSerializableElement(descriptor, 8, UserInfoSerializer.INSTANCE, value.user);
        }
        jsonOutput.endStructure(descriptor);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // AuthenticationRequest has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
