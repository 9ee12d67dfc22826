package com.selrolix.mdk.sensor;

public final class OdataResponseCompanion {
    /**
     * Builds a new OdataResponseSerializer on every call, bound to typeSerial0.
     */
    public final <T0> i5.a_2 serializer(i5.a_2 typeSerial0) {
        L4.j_2.e(typeSerial0, "typeSerial0");
        return new OdataResponseSerializer(typeSerial0);
    }
}
