package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Field order 0..8 (os, lib, ver, app, device, devKey, authKey, requestActivation, user) must
 * agree across the descriptor, childSerializers, deserialize and serialize.
 */
public final class AuthenticationRequestSerializer implements C_2 {
    public static final AuthenticationRequestSerializer INSTANCE = new AuthenticationRequestSerializer();
    private static final k5.g_2 descriptor;

    static {
        // The serial names lib and ver differ from the property names library and version.
        // Renaming either changes the wire format. Only user is marked true.
        m5.d0_2 classDescriptor = new m5.d0_2("com.selrolix.mdk.internal.dto.AuthenticationRequest", INSTANCE, 9);
        classDescriptor.m("os", false);
        classDescriptor.m("lib", false);
        classDescriptor.m("ver", false);
        classDescriptor.m("app", false);
        classDescriptor.m("device", false);
        classDescriptor.m("devKey", false);
        classDescriptor.m("authKey", false);
        classDescriptor.m("requestActivation", false);
        classDescriptor.m("user", true);
        descriptor = classDescriptor;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        // Only user's serializer is wrapped by C1.d_2.j. Matching this, deserialize reads it with
        // B while the other fields use A or m.
        i5.a_2 userSerializer = C1.d_2.j(UserInfoSerializer.INSTANCE);
        i5.a_2[] serializers = new i5.a_2[9];
        m5.p0_2 stringSerializer = m5.p0_2.a;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        serializers[4] = stringSerializer;
        serializers[5] = stringSerializer;
        serializers[6] = stringSerializer;
        serializers[7] = m5.f_2.a;
        serializers[8] = userSerializer;
        return serializers;
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 descriptor = AuthenticationRequestSerializer.descriptor;
        l5.a_2 input = decoder.a(descriptor);
        String os = null;
        String library = null;
        String version = null;
        String app = null;
        String device = null;
        String devKey = null;
        String authKey = null;
        UserInfo user = null;
        int seen = 0;
        // requestActivation stays false until read. Whether it arrived is recorded by bit 0x80,
        // not by its value.
        boolean requestActivation = false;
        int reading = 1;
        // Seen bits are os 0x1, lib 0x2, ver 0x4, app 0x8, device 0x10, devKey 0x20, authKey 0x40,
        // requestActivation 0x80 and user 0x100. Index -1 ends reading and an unknown index
        // throws.
        while (reading != 0) {
            int index = input.r(descriptor);
            switch (index) {
                case -1:
                    reading = 0;
                    continue;
                case 0:
                    os = input.A(descriptor, 0);
                    seen |= 1;
                    continue;
                case 1:
                    library = input.A(descriptor, 1);
                    seen |= 2;
                    continue;
                case 2:
                    version = input.A(descriptor, 2);
                    seen |= 4;
                    continue;
                case 3:
                    app = input.A(descriptor, 3);
                    seen |= 8;
                    continue;
                case 4:
                    device = input.A(descriptor, 4);
                    seen |= 0x10;
                    continue;
                case 5:
                    devKey = input.A(descriptor, 5);
                    seen |= 0x20;
                    continue;
                case 6:
                    authKey = input.A(descriptor, 6);
                    seen |= 0x40;
                    continue;
                case 7:
                    requestActivation = input.m(descriptor, 7);
                    seen |= 0x80;
                    continue;
                case 8:
                    user = (UserInfo) input.B(descriptor, 8, UserInfoSerializer.INSTANCE, user);
                    seen |= 0x100;
                    continue;
                default:
                    throw new i5.j_2(index);
            }
        }
        input.c(descriptor);
        return new AuthenticationRequest(seen, os, library, version, app, device, devKey, authKey, requestActivation,
                user);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object o) {
        AuthenticationRequest value = (AuthenticationRequest) o;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        k5.g_2 descriptor = AuthenticationRequestSerializer.descriptor;
        l5.b_2 output = encoder.a(descriptor);
        String os = value.os;
        // The output is cast to o5.y_2. An encoder whose composite output is of another type fails
        // here with ClassCastException.
        o5.y_2 jsonOutput = (o5.y_2) output;
        jsonOutput.A(descriptor, 0, os);
        jsonOutput.A(descriptor, 1, value.library);
        jsonOutput.A(descriptor, 2, value.version);
        jsonOutput.A(descriptor, 3, value.app);
        jsonOutput.A(descriptor, 4, value.device);
        jsonOutput.A(descriptor, 5, value.devKey);
        jsonOutput.A(descriptor, 6, value.authKey);
        jsonOutput.s(descriptor, 7, value.requestActivation);
        // The optional user is written only when set or when defaults are encoded
        if (jsonOutput.f(descriptor) || value.user != null) {
            // When defaults are encoded and user is unset, null is written here.
            jsonOutput.n(descriptor, 8, UserInfoSerializer.INSTANCE, value.user);
        }
        jsonOutput.c(descriptor);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
