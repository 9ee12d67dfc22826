/*
 * Serializable record of two millisecond totals and four string-to-long maps. The no-argument
 * constructor starts everything at zero or empty. The deserializer's constructor fills any field
 * missing from the input with the same defaults, so no field is required. The map serializers are
 * created lazily, one per field index.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.StringSerializer;

import java.util.LinkedHashMap;
import java.util.Map;

@Serializable
public final class TelemetryData {
    public static final TelemetryDataCompanion Companion = new TelemetryDataCompanion();
    /**
     * Indexed by field order; the two long fields need no entry and hold null.
     */
    public static final Lazy[] $childSerializers;
    public long lastSeenMillis;
    public long totalMillis;
    public final Map counters;
    public final Map timings;
    public final Map tags;
    public final Map extras;

    static {
        // PUBLICATION lets concurrent first reads each build a serializer, but all callers then
        // see the one that was stored.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        $childSerializers = new Lazy[]{null, null, LazyKt.lazy(mode, TelemetryData::counterSerializer), LazyKt.lazy(mode, TelemetryData::timingSerializer),
                LazyKt.lazy(mode, TelemetryData::tagSerializer), LazyKt.lazy(mode, TelemetryData::extraSerializer)};
    }

    // seen is the bit mask of the fields read by the deserializer; missing ones get defaults
    public TelemetryData(int seen, long lastSeenMillis, long totalMillis, Map counters, Map timings, Map tags,
            Map extras) {
        if ((seen & 1) == 0) {
            this.lastSeenMillis = 0L;
        } else {
            this.lastSeenMillis = lastSeenMillis;
        }
        if ((seen & 2) == 0) {
            this.totalMillis = 0L;
        } else {
            this.totalMillis = totalMillis;
        }
        if ((seen & 4) == 0) {
            // Each missing map is replaced by a new empty map, so instances never share one. For
            // example, seen 0x5 keeps the input's lastSeenMillis and counters and defaults the
            // rest.
            this.counters = new LinkedHashMap<>();
        } else {
            this.counters = counters;
        }
        if ((seen & 8) == 0) {
            this.timings = new LinkedHashMap<>();
        } else {
            this.timings = timings;
        }
        if ((seen & 0x10) == 0) {
            this.tags = new LinkedHashMap<>();
        } else {
            this.tags = tags;
        }
        if ((seen & 0x20) == 0) {
            this.extras = new LinkedHashMap<>();
            return;
        }
        this.extras = extras;
    }

    /**
     * All four maps use string keys and long values; each call builds a new serializer, which the
     * Lazy entries cache.
     */
    public static final KSerializer counterSerializer() {
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, LongSerializer.INSTANCE);
    }

    public static final KSerializer timingSerializer() {
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, LongSerializer.INSTANCE);
    }

    public static final KSerializer tagSerializer() {
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, LongSerializer.INSTANCE);
    }

    public static final KSerializer extraSerializer() {
        return new LinkedHashMapSerializer(StringSerializer.INSTANCE, LongSerializer.INSTANCE);
    }

    public TelemetryData() {
        // Each instance gets its own four mutable LinkedHashMaps.
        LinkedHashMap counters = new LinkedHashMap<>();
        LinkedHashMap timings = new LinkedHashMap<>();
        LinkedHashMap tags = new LinkedHashMap<>();
        LinkedHashMap extras = new LinkedHashMap<>();
        lastSeenMillis = 0L;
        totalMillis = 0L;
        this.counters = counters;
        this.timings = timings;
        this.tags = tags;
        this.extras = extras;
    }
}
