package com.selrolix.mdk.sensor;

public final class UsageLogCompanion {
    /**
     * Returns the shared UsageLogSerializer.INSTANCE rather than a new serializer.
     */
    public final i5.a_2 serializer() {
        return UsageLogSerializer.INSTANCE;
    }
}
