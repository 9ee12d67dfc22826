/*
 * An immutable position fix that adds a timestamp, level, accuracy, two heights, a LocationMode
 * and a step count to the x and y held by Coordinates. All of them are set once in a constructor
 * and read through getters. The second constructor takes a bit mask and replaces the masked
 * arguments with defaults before it delegates to the first.
 */
package com.selrolix.mdk;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.selrolix.mdk.spatial.Coordinates;

public final class Location extends Coordinates {
    private final long timestamp;
    private final int level;
    /**
     * This is NaN when the masked constructor drops it, so callers must test it with Float.isNaN,
     * because NaN never compares equal to itself.
     */
    private final float accuracy;
    private final float heightAboveSea;
    private final float heightAboveGround;
    private final LocationMode mode;
    private final int steps;

    public Location(double x, double y, long timestamp, int level, float accuracy, float heightAboveSea, float heightAboveGround, LocationMode mode, int steps) {
        super(x, y);
        this.timestamp = timestamp;
        this.level = level;
        this.accuracy = accuracy;
        this.heightAboveSea = heightAboveSea;
        this.heightAboveGround = heightAboveGround;
        this.mode = mode;
        this.steps = steps;
    }

    /**
     * Mask bit 4 sets timestamp to 0, 8 sets level to 0, 16, 32 and 64 set accuracy,
     * heightAboveSea and heightAboveGround to NaN, 128 sets mode to Generic and 256 sets steps to
     * 0. x and y are always taken as passed. Example: mask 48 (16|32) keeps the timestamp but
     * makes accuracy and heightAboveSea NaN.
     */
    public Location(double x, double y, long timestamp, int level, float accuracy, float heightAboveSea, float heightAboveGround, LocationMode mode, int steps, int mask, DefaultConstructorMarker marker) {
        this(x, y, (mask & 4) != 0 ? 0L : timestamp, (mask & 8) != 0 ? 0 : level, (mask & 16) != 0 ? Float.NaN : accuracy, (mask & 32) != 0 ? Float.NaN : heightAboveSea, (mask & 64) != 0 ? Float.NaN : heightAboveGround, (mask & 128) != 0 ? LocationMode.Generic : mode, (mask & 256) != 0 ? 0 : steps);
    }

    public final float getAccuracy() {
        return this.accuracy;
    }
    public final float getHeightAboveGround() {
        return this.heightAboveGround;
    }
    public final float getHeightAboveSea() {
        return this.heightAboveSea;
    }
    public final int getLevel() {
        return this.level;
    }
    public final LocationMode getMode() {
        return this.mode;
    }
    public final int getSteps() {
        return this.steps;
    }
    public final long getTimestamp() {
        return this.timestamp;
    }
}
