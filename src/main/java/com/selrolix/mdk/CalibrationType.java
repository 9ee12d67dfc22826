package com.selrolix.mdk;

/**
 * The kinds of sensor calibration the core can ask for; CalibrationManager.beginCalibration runs
 * one of them.
 */
public enum CalibrationType {
    MagneticFull,
    MagneticFast,
    Stationary,
    Leveled
}
