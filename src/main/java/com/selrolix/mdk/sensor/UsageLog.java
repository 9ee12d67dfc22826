/*
 * Holds four required strings, deviceId, content, apiKey and signature, which UsageLogSerializer
 * writes and reads. One constructor checks a decoded mask, and the other rejects null arguments.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class UsageLog {
    public static final UsageLogCompanion Companion = new UsageLogCompanion();
    public final String deviceId;
    public final String content;
    public final String apiKey;
    public final String signature;

    // Used by the generated serializer; all four fields are required
    public UsageLog(int mask, String deviceId, String content, String apiKey, String signature) {
        // 15 is bits 1, 2, 4 and 8 together, so all four elements must have been read. For
        // example, mask 7 lacks signature, so it throws the missing-field error.
        if (15 != (mask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 15, UsageLogSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.deviceId = deviceId;
        this.content = content;
        this.apiKey = apiKey;
        this.signature = signature;
    }

    /**
     * Used for direct construction. Each parameter is checked for null before any field is set.
     */
    public UsageLog(String deviceId, String content, String apiKey, String signature) {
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
