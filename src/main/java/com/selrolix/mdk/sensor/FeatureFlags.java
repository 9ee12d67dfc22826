package com.selrolix.mdk.sensor;

@i5.f_2
public final class FeatureFlags {
    public static final TestingEventCompanion Companion = new TestingEventCompanion();

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final boolean thirdFlag;

    public final boolean fourthFlag;

    public FeatureFlags() {
        this.firstFlag = false;
        this.secondFlag = false;
        this.thirdFlag = false;
        this.fourthFlag = false;
    }

    // Used by the generated serializer; fields missing from the mask fall back to false
    public FeatureFlags(int mask, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag) {
        // Bits 1, 2, 4 and 8 map to the flags in order. For example, mask 5 keeps firstFlag and
        // thirdFlag and sets the other two false.
        if ((mask & 1) == 0) {
            this.firstFlag = false;
        } else {
            this.firstFlag = firstFlag;
        }
        if ((mask & 2) == 0) {
            this.secondFlag = false;
        } else {
            this.secondFlag = secondFlag;
        }
        if ((mask & 4) == 0) {
            this.thirdFlag = false;
        } else {
            this.thirdFlag = thirdFlag;
        }
        if ((mask & 8) == 0) {
            this.fourthFlag = false;
        } else {
            this.fourthFlag = fourthFlag;
        }
    }
}
