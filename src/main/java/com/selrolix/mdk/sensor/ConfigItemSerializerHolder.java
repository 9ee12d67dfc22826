/*
 * Returns the CalibrationEntry serializer held in its shared lazy cachedSerializer, cast to the
 * typed KSerializer.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class ConfigItemSerializerHolder {
    public final KSerializer<CalibrationEntry> serializer() {
        return (KSerializer) CalibrationEntry.cachedSerializer.getValue();
    }
}
