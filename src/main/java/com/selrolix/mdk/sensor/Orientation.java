/*
 * Holds a mutable yaw, pitch and roll as doubles, plus a state code that starts at -1, and a
 * static helper that wraps angles.
 */
package com.selrolix.mdk.sensor;

public final class Orientation {
    public double yaw;
    public double pitch;
    public double roll;
    public int state = -1;

    // Wraps an angle in radians into the range [0, 2*pi]
    public static double normalizeAngle(double angle) {
        if (angle > 6.283185307179586d) {
            return angle % 6.283185307179586d;
        }
        if (angle < 0.0d) {
            // Example: -7.0 gives 2π - (7.0 % 2π), about 5.566, and -1.0 becomes 2π - 1, about
            // 5.283. Exactly 2π is returned unchanged.
            if (angle < -6.283185307179586d) {
                return 6.283185307179586d - ((-angle) % 6.283185307179586d);
            }
            angle += 6.283185307179586d;
        }
        return angle;
    }
}
