/*
 * Serializable description of a sensor with type, name, vendor and revision. One constructor takes
 * a presence mask, and the other checks its strings for null.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class SensorModuleInfo {
    public static final SensorInfoCompanion Companion = new SensorInfoCompanion();
    public final String type;
    public final String name;
    public final String vendor;
    public final int revision;

    public SensorModuleInfo(int i, String type, String name, String vendor, int revision) {
        // All four fields are required when deserializing
        if (15 != (i & 15)) {
            PluginExceptionsKt.throwMissingFieldException(i, 15, SensorInfoSerializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; this line only ends the path for the
            // compiler.
            throw null;
        }
        this.type = type;
        this.name = name;
        this.vendor = vendor;
        this.revision = revision;
    }

    public SensorModuleInfo(String type, String name, String vendor, int revision) {
        // revision is a primitive int, so only the three strings need null checks.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(vendor, "vendor");
        this.type = type;
        this.name = name;
        this.vendor = vendor;
        this.revision = revision;
    }
}
