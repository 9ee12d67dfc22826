package com.selrolix.mdk.sensor;

public final class AuthenticationRequestCompanion {
   /**
    * Returns AuthenticationRequestSerializer.INSTANCE for encoding and decoding
    * AuthenticationRequest objects.
    */
   public final i5.a_2 serializer() {
      return AuthenticationRequestSerializer.INSTANCE;
   }
}
