package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Serializer for the UserInfo DTO: username at index 0, password at index 1, and both required.
 */
public final class UserInfoSerializer implements C_2 {
    public static final UserInfoSerializer INSTANCE;
    private static final k5.g_2 descriptor;

    static {
        UserInfoSerializer userInfoSerializer = new UserInfoSerializer();
        INSTANCE = userInfoSerializer;
        m5.d0_2 d0 = new m5.d0_2("com.selrolix.mdk.internal.dto.UserInfo", userInfoSerializer, 2);
        d0.m("username", false);
        d0.m("password", false);
        descriptor = d0;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object value) {
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e((UserInfo) value, "value");
        k5.g_2 serialDesc = getDescriptor();
        // Both elements are always written in index order, with no optional-field check.
        l5.b_2 composite = encoder.a(serialDesc);
        ((o5.y_2) composite).A(serialDesc, 0, ((UserInfo) value).username);
        ((o5.y_2) composite).A(serialDesc, 1, ((UserInfo) value).password);
        ((o5.y_2) composite).c(serialDesc);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 serialDesc = getDescriptor();
        l5.a_2 composite = decoder.a(serialDesc);
        boolean reading = true;
        int seen = 0;
        String username = null;
        String password = null;
        while (reading) {
            // Fields may come in either order; reading stops at -1, and any other index throws.
            int index = composite.r(serialDesc);
            switch (index) {
                case 0:
                    username = composite.A(serialDesc, 0);
                    seen |= 1;
                    break;
                case 1:
                    password = composite.A(serialDesc, 1);
                    seen |= 2;
                    break;
                case -1:
                    reading = false;
                    break;
                default:
                    throw new i5.j_2(index);
            }
        }
        composite.c(serialDesc);
        // A complete input gives seen = 3. UserInfo receives the mask, so a missing field can be
        // detected there.
        return new UserInfo(seen, username, password);
    }

    @Override // m5.C_2
    public final i5.a_2[] childSerializers() {
        // The element order must match the descriptor indices.
        return new i5.a_2[]{m5.p0_2.a, m5.p0_2.a};
    }

    @Override // m5.C_2
    public i5.a_2[] typeParametersSerializers() {
        return m5.b0_2.b;
    }
}
