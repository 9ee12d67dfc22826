/*
 * Holds a static default weight triple of 1.0 values, 576 boolean flags, an Orientation and a
 * count, all of them mutable.
 */
package com.selrolix.mdk.sensor;

public final class SensorTrackingState {
    public static final double[] DEFAULT_WEIGHTS = new double[]{1.0d, 1.0d, 1.0d};

    public final boolean[] flags = new boolean[576];
    public final Orientation pose = new Orientation();
    public int count;
}
