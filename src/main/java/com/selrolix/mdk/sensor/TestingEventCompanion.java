package com.selrolix.mdk.sensor;

public final class TestingEventCompanion {
    public final i5.a_2 serializer() {
        // Returns the shared TestingEventSerializer singleton on every call.
        return TestingEventSerializer.INSTANCE;
    }
}
