/*
 * Holds a configuration that kotlinx.serialization reads and writes: a file name, a URL, debug and
 * verbose switches, a host and port, a FeatureFlags group, an array of CalibrationEntry items and
 * a version. Every field is optional, and the mask constructor puts a default in place of each one
 * the input lacked.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ReferenceArraySerializer;

@Serializable
public final class ConfigFile {
    public static final TestingOptionsCompanion Companion = new TestingOptionsCompanion();
    /**
     * There are nine slots, one for each field in declaration order. Only slot 7, items, needs a
     * serializer built at run time, and itemsSerializer builds it lazily in PUBLICATION mode,
     * where concurrent first reads may each run the initializer but all of them see one stored
     * result.
     */
    public static final Lazy[] $cachedSerializers$delegate = {null, null, null, null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ConfigFile::itemsSerializer), null};
    public final String fileName;
    public final String url;
    public final boolean debug;
    public final boolean verbose;
    public final String host;
    public final int port;
    public final FeatureFlags flags;
    public final CalibrationEntry[] items;
    public final int version;

    // Used by the generated serializer; fields missing from the mask take their defaults
    public ConfigFile(int mask, String fileName, String url, boolean debug, boolean verbose, String host, int port, FeatureFlags flags, CalibrationEntry[] items, int version) {
        // The bit values run 1, 2, 4 and so on up to 256, in field order. For example, mask 33
        // keeps fileName and port, so url is null, host takes its fallback string, items is an
        // empty array rather than null and version is 0.
        if ((mask & 1) == 0) {
            this.fileName = "testing.json";
        } else {
            this.fileName = fileName;
        }
        if ((mask & 2) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
        if ((mask & 4) == 0) {
            this.debug = false;
        } else {
            this.debug = debug;
        }
        if ((mask & 8) == 0) {
            this.verbose = false;
        } else {
            this.verbose = verbose;
        }
        if ((mask & 16) == 0) {
            this.host = "0.0.0.0";
        } else {
            this.host = host;
        }
        if ((mask & 32) == 0) {
            this.port = 3765;
        } else {
            this.port = port;
        }
        if ((mask & 64) == 0) {
            this.flags = new FeatureFlags();
        } else {
            this.flags = flags;
        }
        if ((mask & 128) == 0) {
            this.items = new CalibrationEntry[0];
        } else {
            this.items = items;
        }
        if ((mask & 256) == 0) {
            this.version = 0;
        } else {
            this.version = version;
        }
    }

    /**
     * The CalibrationEntry KClass lets the array serializer create a correctly typed array when it
     * decodes, and each element goes through the entry's companion serializer.
     */
    public static final KSerializer itemsSerializer() {
        return new ReferenceArraySerializer(Reflection.getOrCreateKotlinClass(CalibrationEntry.class), CalibrationEntry.Companion.serializer());
    }
}
