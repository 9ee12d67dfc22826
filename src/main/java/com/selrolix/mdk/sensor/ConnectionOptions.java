/*
 * Holds connection, batching, retry and sampling settings built from decoded input. A presence
 * mask tells the constructor which fields were read, and each absent field gets a fixed default.
 * Only address is required: a mask without bit 1 makes the constructor raise a missing-field
 * error. A static array of lazy serializers holds one enum serializer for PacketPolicy, which is
 * built on first access.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.selrolix.mdk.PacketPolicy;

@Serializable
public final class ConnectionOptions {
    /**
     * One slot per serialized field. Only slot 3 is filled, with a lazy enum serializer, and the
     * other twelve are null.
     */
    public static final Lazy[] serializers;
    public static final ConnectionOptionsCompanion Companion = new ConnectionOptionsCompanion();
    public final String address;
    public final int backoffSeconds;
    public final int batchSize;
    public final int flushIntervalSeconds;
    public final int maxQueueSize;
    public final int maxRetries;
    public final PacketPolicy policy;
    public final String apiKey;
    public final String secret;
    public final int timeoutMillis;
    public final int retryCount;
    public final float sampleRate;
    public final float scaleFactor;

    static {
        LazyThreadSafetyMode publication = LazyThreadSafetyMode.PUBLICATION;
        // PUBLICATION mode lets several threads run the initializer at the same time, but all of
        // them see the first value stored, so createPolicySerializer may run more than once.
        serializers = new Lazy[]{null, null, null, LazyKt.lazy(publication, ConnectionOptions::createPolicySerializer), null, null, null, null, null, null, null, null, null};
    }

    /**
     * Bits of seen map in parameter order: 1 address, 2 apiKey, 4 secret, 8 policy, 16
     * timeoutMillis, up to 4096 backoffSeconds. Example: seen = 17 keeps address and
     * timeoutMillis, and the rest take defaults such as retryCount 3 and batchSize 100.
     */
    public ConnectionOptions(int seen, String address, String apiKey, String secret, PacketPolicy policy, int timeoutMillis, int retryCount, int batchSize, int flushIntervalSeconds, int maxQueueSize, float sampleRate, float scaleFactor, int maxRetries, int backoffSeconds) {
        // When bit 1 is clear, the library call reports the missing element from seen and the
        // required mask 1, and throw null ends the path if that call returns.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, BleTelemetryOptionsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.address = address;
        if ((seen & 2) == 0) {
            this.apiKey = null;
        } else {
            this.apiKey = apiKey;
        }
        if ((seen & 4) == 0) {
            this.secret = null;
        } else {
            this.secret = secret;
        }
        if ((seen & 8) == 0) {
            this.policy = PacketPolicy.ALWAYS;
        } else {
            this.policy = policy;
        }
        if ((seen & 16) == 0) {
            this.timeoutMillis = 600;
        } else {
            this.timeoutMillis = timeoutMillis;
        }
        if ((seen & 32) == 0) {
            this.retryCount = 3;
        } else {
            this.retryCount = retryCount;
        }
        if ((seen & 64) == 0) {
            this.batchSize = 100;
        } else {
            this.batchSize = batchSize;
        }
        if ((seen & 128) == 0) {
            this.flushIntervalSeconds = 10;
        } else {
            this.flushIntervalSeconds = flushIntervalSeconds;
        }
        if ((seen & 256) == 0) {
            this.maxQueueSize = 100;
        } else {
            this.maxQueueSize = maxQueueSize;
        }
        if ((seen & 512) == 0) {
            this.sampleRate = 1.0f;
        } else {
            this.sampleRate = sampleRate;
        }
        if ((seen & 1024) == 0) {
            this.scaleFactor = 1.0f;
        } else {
            this.scaleFactor = scaleFactor;
        }
        if ((seen & 2048) == 0) {
            this.maxRetries = 10;
        } else {
            this.maxRetries = maxRetries;
        }
        if ((seen & 4096) == 0) {
            this.backoffSeconds = 10;
        } else {
            this.backoffSeconds = backoffSeconds;
        }
    }

    /**
     * Builds the enum serializer from all PacketPolicy constants under the given serial name. It
     * is reached through the lazy in slot 3.
     */
    public static final KSerializer createPolicySerializer() {
        return EnumsKt.createSimpleEnumSerializer("com.selrolix.mdk.PacketPolicy", PacketPolicy.values());
    }
}
