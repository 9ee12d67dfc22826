/*
 * Zero-argument function that runs a start or stop localization call on a sensor, chosen by kind.
 * 0 and 1 start and stop indoor localization through the building helpers, 2 starts universal
 * localization through the region helper, and any other value stops it.
 */
package com.selrolix.mdk.spatial;

import com.selrolix.mdk.sensor.SensorBase;

public final class LocalizationTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SensorBase target;

    public LocalizationTask(SensorBase sensorBase, int kind) {
        this.kind = kind;
        this.target = sensorBase;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Building$startLocalization$2.runStartIndoorLocalization(this.target);
            case 1:
                return Building$stopLocalization$2.runStopIndoorLocalization(this.target);
            case 2:
                return Region$startLocalization$2.invokeStartUniversalLocalization(this.target);
            default:
                return Region$stopLocalization$2.invokeStopUniversalLocalization(this.target);
        }
    }
}
