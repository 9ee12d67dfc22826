/*
 * Holds a heading, its accuracy and a quaternion in final fields; only the quaternion is
 * null-checked, since the two floats can't be null.
 */
package com.selrolix.mdk;

import kotlin.jvm.internal.Intrinsics;

public final class Attitude {
    private final float heading;
    private final float headingAccuracy;
    private final float[] quaternion;

    
    public Attitude(float heading, float headingAccuracy, float[] quaternion) {
        Intrinsics.checkNotNullParameter(quaternion, "quaternion");
        this.heading = heading;
        this.headingAccuracy = headingAccuracy;
        this.quaternion = quaternion;
    }

    public final float getHeading() {
        return this.heading;
    }

    public final float getHeadingAccuracy() {
        return this.headingAccuracy;
    }

    /**
     * Returns the stored array itself, so a change made through it, or through the array given to
     * the constructor, shows up in later calls.
     */
    public final float[] getQuaternion() {
        return this.quaternion;
    }
}
