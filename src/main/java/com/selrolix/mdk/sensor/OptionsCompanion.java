package com.selrolix.mdk.sensor;

public final class OptionsCompanion {
    /**
     * Always returns the single shared ThrottlingOptions serializer.
     */
    public final i5.a_2 serializer() {
        return ThrottlingOptionsSerializer.INSTANCE;
    }
}
