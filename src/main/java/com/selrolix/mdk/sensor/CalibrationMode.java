package com.selrolix.mdk.sensor;

public enum CalibrationMode {
    NONE,
    LOCALIZATION,
    CALIBRATION;

    public static final SessionGuard instance = new SessionGuard();
    public static Object pending;
    /**
     * Shared static state for all callers; mode starts as NONE.
     */
    public static CalibrationMode current = NONE;
    public static final d5.a_2 logger = d5.d_2.a();
}
