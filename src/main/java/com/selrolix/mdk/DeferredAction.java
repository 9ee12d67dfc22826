/*
 * Wraps a target and an integer kind as a no-argument callable. invoke picks the call by kind: 0,
 * 1 and 2 run the abort, begin and end calibration helpers on the target as a SensorBase, and any
 * other kind passes the target to SpatialManager.processTile as a Tile.
 */
package com.selrolix.mdk;

import K4.Function0;

import com.selrolix.mdk.sensor.SensorBase;
import com.selrolix.mdk.spatial.Tile;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CalibrationManager$abortCalibration$2.runOn((SensorBase) this.target);
            case 1:
                return CalibrationManager$beginCalibration$2.runOn((SensorBase) this.target);
            case 2:
                return CalibrationManager$endCalibration$2.runOn((SensorBase) this.target);
            default:
                return SpatialManager.processTile((Tile) this.target);
        }
    }
}
