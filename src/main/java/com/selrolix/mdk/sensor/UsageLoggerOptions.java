/*
 * Holds address, apiKey, secret and a PacketPolicy. For each field, a presence mask decides
 * whether the decoded value or the default is kept: null for the three strings and ALWAYS for
 * policy. No field is required, so seen 0 gives an object made only of defaults.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;

import com.selrolix.mdk.PacketPolicy;

@Serializable
public final class UsageLoggerOptions {
    /**
     * Four slots, one per element. Only slot 3, for policy, is filled, with a lazily built enum
     * serializer.
     */
    public static final Lazy[] $cachedSerializers$delegate;
    public static final UsageLoggerOptionsCompanion Companion = new UsageLoggerOptionsCompanion();
    public final String address;
    public final String apiKey;
    public final String secret;
    public final PacketPolicy policy;

    static {
        LazyThreadSafetyMode publication = LazyThreadSafetyMode.PUBLICATION;
        $cachedSerializers$delegate = new Lazy[]{null, null, null, LazyKt.lazy(publication, UsageLoggerOptions::createPolicySerializer)};
    }

    public UsageLoggerOptions(int seen, String address, String apiKey, String secret, PacketPolicy policy) {
        if ((seen & 1) == 0) {
            this.address = null;
        } else {
            this.address = address;
        }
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
    }

    /**
     * Reached through the lazy in slot 3, which under PUBLICATION mode may run it more than once.
     */
    public static final KSerializer createPolicySerializer() {
        return EnumsKt.createSimpleEnumSerializer("com.selrolix.mdk.PacketPolicy", PacketPolicy.values());
    }
}
