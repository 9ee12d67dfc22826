package com.selrolix.mdk.sensor;

import m5.C_2;

public final class AuthenticationResultSerializer implements C_2
{
    public static final AuthenticationResultSerializer INSTANCE = new AuthenticationResultSerializer();
    private static final k5.g_2 descriptor;

    static {
        // Two required string elements: token at index 0, key at index 1.
        final m5.d0_2 classDescriptor = new m5.d0_2("com.selrolix.mdk.internal.dto.AuthenticationResult", INSTANCE, 2);
        classDescriptor.m("token", false);
        classDescriptor.m("key", false);
        descriptor = classDescriptor;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        i5.a_2[] serializers = new i5.a_2[2];
        // Both elements use the plain string serializer.
        serializers[1] = serializers[0] = m5.p0_2.a;
        return serializers;
    }

    @Override
    public final Object deserialize(final l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        final k5.g_2 g_2 = AuthenticationResultSerializer.descriptor;
        final l5.a_2 a = decoder.a(g_2);
        boolean b = true;
        int n = 0;
        // b2 receives token and b3 receives key, in descriptor order.
        String b2 = null;
        String b3 = null;
        while (b) {
            final int r = a.r(g_2);
            switch (r) {
                case -1: {
                    b = false;
                    continue;
                }
                case 0: {
                    b2 = a.A(g_2, 0);
                    n |= 0x1;
                    continue;
                }
                case 1: {
                    b3 = a.A(g_2, 1);
                    n |= 0x2;
                    continue;
                }
                default: {
                    throw new i5.j_2(r);
                }
            }
        }
        a.c(g_2);
        // The bits are 0x1 for token and 0x2 for key; both present gives 3.
        return new AuthenticationResult(n, b2, b3);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return AuthenticationResultSerializer.descriptor;
    }

    @Override
    public final void serialize(final l5.d_2 encoder, final Object obj) {
        AuthenticationResult value = (AuthenticationResult) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        final k5.g_2 g_2 = AuthenticationResultSerializer.descriptor;
        final l5.b_2 a = encoder.a(g_2);
        String token = value.token;
        o5.y_2 y_2 = (o5.y_2) a;
        // Both fields are written in descriptor order with no default skipping.
        y_2.A(g_2, 0, token);
        y_2.A(g_2, 1, value.key);
        y_2.c(g_2);
    }

    @Override
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
