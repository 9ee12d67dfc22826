/*
 * Three calibration modes plus shared static state: the current mode (initially NONE), a pending
 * slot and a mutex created unlocked.
 */
package com.selrolix.mdk.sensor;

public enum CalibrationMode {
    NONE,
    LOCALIZATION,
    CALIBRATION;

    public static final SessionGuard instance = SessionGuard.INSTANCE;
    public static Object pending;
    public static CalibrationMode current = NONE;
    public static final kotlinx.coroutines.sync.Mutex logger = kotlinx.coroutines.sync.MutexKt.Mutex(false);
}
