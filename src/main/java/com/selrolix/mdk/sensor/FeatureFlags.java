package com.selrolix.mdk.sensor;

import kotlinx.serialization.Serializable;

@Serializable
public final class FeatureFlags {
    public static final TestingEventCompanion Companion = new TestingEventCompanion();

    public final boolean deferred;

    public final boolean instant;

    public final boolean update;

    public final boolean logAnyway;

    public FeatureFlags() {
        this.deferred = false;
        this.instant = false;
        this.update = false;
        this.logAnyway = false;
    }

    // Used by the generated serializer; fields missing from the mask fall back to false
    public FeatureFlags(int mask, boolean deferred, boolean instant, boolean update, boolean logAnyway) {
        // Bits 1, 2, 4 and 8 map to the flags in order. For example, mask 5 keeps deferred and
        // update and sets the other two false.
        if ((mask & 1) == 0) {
            this.deferred = false;
        } else {
            this.deferred = deferred;
        }
        if ((mask & 2) == 0) {
            this.instant = false;
        } else {
            this.instant = instant;
        }
        if ((mask & 4) == 0) {
            this.update = false;
        } else {
            this.update = update;
        }
        if ((mask & 8) == 0) {
            this.logAnyway = false;
        } else {
            this.logAnyway = logAnyway;
        }
    }
}
