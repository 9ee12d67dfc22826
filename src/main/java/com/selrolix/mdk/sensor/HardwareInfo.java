/*
 * Wraps a list of sensor descriptions that HardwareInfoSerializer writes and reads as one required
 * sensors element. The mask constructor is used when decoding, and the ArrayList constructor is
 * used to build an instance directly.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import java.util.ArrayList;
import java.util.List;

@Serializable
public final class HardwareInfo {
    public static final HardwareInfoCompanion Companion = new HardwareInfoCompanion();
    /**
     * Holds one lazily built list serializer over SensorInfoSerializer, which the encode path, the
     * decode path and childSerializers in HardwareInfoSerializer all share.
     */
    public static final Lazy[] serializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, HardwareInfo::sensorsSerializer)};

    public final List sensors;

    // Used by the generated serializer; the sensors field is required
    public HardwareInfo(int mask, List sensors) {
        // If bit 1 is clear, the decoder never saw sensors, so this throws a missing-field error
        // instead of storing null.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, HardwareInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sensors = sensors;
    }

    public static final KSerializer sensorsSerializer() {
        return new ArrayListSerializer(SensorInfoSerializer.INSTANCE);
    }

    public HardwareInfo(ArrayList sensors) {
        Intrinsics.checkNotNullParameter(sensors, "sensors");
        this.sensors = sensors;
    }
}
