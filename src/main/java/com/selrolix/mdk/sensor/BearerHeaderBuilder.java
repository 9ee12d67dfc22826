package com.selrolix.mdk.sensor;

import G1.G0_2;

import java.util.List;

public final class BearerHeaderBuilder implements K4.l_2
{
    public final String bearerToken;

    public BearerHeaderBuilder(final String bearerToken) {
        this.bearerToken = bearerToken;
    }

    @Override
    public final Object invoke(final Object object) {
        G0_2 receiver = (b4.r_2) object;
        L4.j_2.e(receiver, "$this$headers");
        List headerNames = b4.u_2.a;
        // Sets Authorization to "Bearer " plus the token; a null token becomes the text "null".
        receiver.i("Authorization", "Bearer " + this.bearerToken);
        return v4.v_2.a;
    }
}
