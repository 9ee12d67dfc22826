/*
 * Returns the shared AuthenticationRequestSerializer instance as the serializer for
 * AuthenticationRequest.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class AuthenticationRequestCompanion {
   public final KSerializer<AuthenticationRequest> serializer() {
      return AuthenticationRequestSerializer.INSTANCE;
   }
}
