package com.selrolix.mdk.sensor;

public final class AuthenticationResultCompanion
{
    /**
     * Returns AuthenticationResultSerializer.INSTANCE, used to encode and decode
     * AuthenticationResult values.
     */
    public final i5.a_2 serializer() {
        return AuthenticationResultSerializer.INSTANCE;
    }
}
