/*
 * Holds the same four required strings as UsageLog, but its companion is TelemetryPacketCompanion
 * and its missing-field errors are reported against the TelemetryPacketSerializer descriptor. The
 * mask constructor requires bits 1, 2, 4 and 8, which together make 15, and the direct constructor
 * rejects any null argument.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class UsageRecord {
    public static final TelemetryPacketCompanion Companion = new TelemetryPacketCompanion();

    public final String deviceId;

    public final String content;

    public final String apiKey;

    public final String signature;

    // Used by the generated serializer; all four fields are required
    public UsageRecord(int mask, String deviceId, String content, String apiKey, String signature) {
        // For example, mask 11 lacks bit 4 for apiKey, so the error is thrown before any field is
        // set.
        if (15 != (mask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 15, TelemetryPacketSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.deviceId = deviceId;
        this.content = content;
        this.apiKey = apiKey;
        this.signature = signature;
    }

    public UsageRecord(String deviceId, String content, String apiKey, String signature) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(signature, "signature");
        this.deviceId = deviceId;
        this.content = content;
        this.apiKey = apiKey;
        this.signature = signature;
    }
}
