/*
 * Returns the shared AuthenticationResultSerializer instance as the serializer for
 * AuthenticationResult.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class AuthenticationResultCompanion
{
    public final KSerializer<AuthenticationResult> serializer() {
        return AuthenticationResultSerializer.INSTANCE;
    }
}
