package com.selrolix.mdk.sensor;

import com.selrolix.mdk.PacketPolicy;

@i5.f_2
public final class UsageLoggerOptions {
    public static final v4.e_2[] $cachedSerializers$delegate;
    public static final UsageLoggerOptionsCompanion Companion = new UsageLoggerOptionsCompanion();
    public final String address;
    public final String apiKey;
    public final String secret;
    public final PacketPolicy policy;

    static {
        v4.f_2 publication = v4.f_2.PUBLICATION;
        // Slot 3 alone, policy, has an entry; it must line up with index 3 in
        // UsageLoggerOptionsSerializer.
        $cachedSerializers$delegate = new v4.e_2[]{null, null, null, v4.a_2.c(publication, new H3.d_2(3))};
    }

    /**
     * Each clear bit in seen restores a default, null for the three strings and
     * PacketPolicy.ALWAYS for policy; seen = 0 gives all defaults.
     */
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

    public static final i5.a_2 createPolicySerializer() {
        return m5.b0_2.e("com.selrolix.mdk.PacketPolicy", PacketPolicy.values());
    }
}
