package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

/**
 * The event kinds a testing configuration still takes from the core (ConfigFile.items, "mixed" in
 * JSON). While testing runs, CoreEventListener drops the core's events of every kind not listed.
 */
@Serializable
public enum CalibrationEntry {
    CoreExceptions,
    SensorExceptions,
    Exceptions,
    Location,
    Geofencing,
    SensorErrors,
    Calibration;

    public static final ConfigItemSerializerHolder Companion = new ConfigItemSerializerHolder();
    /**
     * The enum serializer, built on first use; Companion.serializer() returns it.
     */
    public static final Lazy cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.selrolix.mdk.sensor.CalibrationEntry", values()));
}
