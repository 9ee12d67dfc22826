package com.selrolix.mdk.sensor;

public final class TestingOptionsCompanion {
    public final i5.a_2 serializer() {
        // Returns the shared TestingOptionsSerializer singleton on every call.
        return TestingOptionsSerializer.INSTANCE;
    }
}
