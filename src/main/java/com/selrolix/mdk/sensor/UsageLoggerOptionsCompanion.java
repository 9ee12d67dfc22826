package com.selrolix.mdk.sensor;

public final class UsageLoggerOptionsCompanion {
    public final i5.a_2 serializer() {
        // Returns the shared UsageLoggerOptionsSerializer singleton on every call.
        return UsageLoggerOptionsSerializer.INSTANCE;
    }
}
