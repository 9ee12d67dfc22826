package com.selrolix.mdk.sensor;

public final class ConfigItemSerializerHolder {
    /**
     * Returns the serializer held lazily in CalibrationEntry.cachedSerializer.
     */
    public final i5.a_2 serializer() {
        return (i5.a_2) CalibrationEntry.cachedSerializer.getValue();
    }
}
