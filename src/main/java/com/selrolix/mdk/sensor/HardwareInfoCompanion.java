package com.selrolix.mdk.sensor;

public final class HardwareInfoCompanion {
    /**
     * Returns the shared HardwareInfoSerializer.INSTANCE rather than a new serializer.
     */
    public final i5.a_2 serializer() {
        return HardwareInfoSerializer.INSTANCE;
    }
}
