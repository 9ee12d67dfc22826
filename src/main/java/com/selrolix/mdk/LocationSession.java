/*
 * Binds one Place. It forwards pose data written by callers to the listeners of that place's
 * sensor reader, and it reads attitude from the native SelroLixCore. A write reads the reader's
 * duration in milliseconds on the calling thread as the timestamp. It then hands launchRoutine a
 * lambda that later walks the reader's listeners and calls the matching pose callback. When the
 * place has no sensor reader, the write is dropped without error.
 */
package com.selrolix.mdk;


import com.selrolix.SelroLixCore;
import com.selrolix.mdk.sensor.SensorBase;
import com.selrolix.mdk.sensor.SensorListener;
import com.selrolix.mdk.spatial.Place;

import java.util.Iterator;

import kotlin.NotImplementedError;
import kotlin.Unit;

/**
 * Operations on one Place. Every public read and write first checks alive. Once
 * setAlive(false) has run, they throw NotRunning. The constructor starts the
 * session alive.
 */
public final class LocationSession {
    private boolean alive;
    private final Place target;

    public LocationSession(Place target) {
        this.target = target;
        this.alive = true;
    }

    /**
     * Iterates SensorBase.listeners directly. Each listener receives the caller's pose array
     * itself, because no copy is made here.
     */
    private static Unit notifyMarkerPose(SensorBase sensorBase, int timestamp, int id, int weight, float[] pose) {
        Iterator it = sensorBase.listeners.iterator();
        while (it.hasNext()) {
            ((SensorListener) it.next()).onMarkerPose_SGjrQA4(timestamp, id, weight, pose);
        }
        return Unit.INSTANCE;
    }

    private static Unit notifyTrackingPose(SensorBase sensorBase, int timestamp, int id, float[] pose) {
        Iterator it = sensorBase.listeners.iterator();
        while (it.hasNext()) {
            ((SensorListener) it.next()).onTrackingPose_OzbTU_A(timestamp, id, pose);
        }
        return Unit.INSTANCE;
    }

    private static Unit notifyCasualPose(SensorBase sensorBase, int timestamp, int id, float[] pose) {
        Iterator it = sensorBase.listeners.iterator();
        while (it.hasNext()) {
            ((SensorListener) it.next()).onCasualPose_OzbTU_A(timestamp, id, pose);
        }
        return Unit.INSTANCE;
    }

    /**
     * This public entry is used by the writeCasualPose lambda and by SensorPoseAction kind 0. It
     * only forwards to the private notifier.
     */
    public static Unit dispatchCasualPose(SensorBase sensorBase, int timestamp, int id, float[] pose) {
        return notifyCasualPose(sensorBase, timestamp, id, pose);
    }

    /**
     * This public entry is used by the writeTrackingPose lambda and by SensorPoseAction kind 1. It
     * only forwards to the private notifier.
     */
    public static Unit dispatchTrackingPose(SensorBase sensorBase, int timestamp, int id, float[] pose) {
        return notifyTrackingPose(sensorBase, timestamp, id, pose);
    }

    public final Place getTarget() {
        return this.target;
    }

    public final boolean isAlive() {
        return this.alive;
    }

    public final Attitude readAttitude() throws SelroLixException.Core, SelroLixException.NotRunning {
        if (!this.alive) {
            throw new SelroLixException.NotRunning();
        }
        // The arrays are pre-filled with NaN, so any slot the native call leaves unwritten reads
        // as NaN. gipsReadAttitude fills two angles and four quaternion values in place.
        float[] angles = {Float.NaN, Float.NaN};
        float[] quaternion = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
        SelroLixCore selroLixCore = SelroLixCore.instance;
        int result = selroLixCore.gipsReadAttitude(quaternion, angles);
        // A nonzero result is an error code. Example: result 0x00020005 passes 2 as the high part
        // and 5 as the low part to toCoreException, together with the native last-error message.
        // The shift is arithmetic, so a negative result gives a negative high part.
        if (result != 0) {
            // High 16 bits and low 16 bits of the native result are passed separately
            throw SelroLixException.Companion.toCoreException(result >> 16, 65535 & result, selroLixCore.gipsGetLastErrorMessage());
        }
        // Attitude receives the two angles and the quaternion array itself.
        return new Attitude(angles[0], angles[1], quaternion);
    }

    /**
     * This does more than shut down: passing true makes the session usable again.
     */
    public final void setAlive(boolean alive) {
        this.alive = alive;
    }

    public final void writeCasualPose(int location, float[] quality) throws SelroLixException.NotRunning {
        if (!this.alive) {
            throw new SelroLixException.NotRunning();
        }
        SensorBase sensorReader = this.target.getSensorReader();
        if (sensorReader != null) {
            // The timestamp is taken now, before launchRoutine, so any delay before the routine
            // runs does not change the time listeners see.
            int timestampMillis = sensorReader.getDurationMillis();
            // Routed to onCasualPose; writeTrackingPose routes to onTrackingPose.
            sensorReader.launchRoutine(() -> dispatchCasualPose(sensorReader, timestampMillis, location, quality));
        }
    }

    public final void writeKnownLocation(double x, double y, float z) throws SelroLixException.NotRunning {
        if (!this.alive) {
            throw new SelroLixException.NotRunning();
        }
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    public final void writeKnownOrientation(float[] quaternion) throws SelroLixException.NotRunning {
        if (!this.alive) {
            throw new SelroLixException.NotRunning();
        }
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    /**
     * Like writeCasualPose, but the weight is also delivered.
     */
    public final void writeMarkerPose(int id, int weight, float[] quality) throws SelroLixException.NotRunning {
        if (!this.alive) {
            throw new SelroLixException.NotRunning();
        }
        SensorBase sensorReader = this.target.getSensorReader();
        if (sensorReader != null) {
            int timestampMillis = sensorReader.getDurationMillis();
            // Unlike the casual and tracking writes, this lambda calls the private notifier
            // directly instead of going through a public dispatch method.
            sensorReader.launchRoutine(() -> notifyMarkerPose(sensorReader, timestampMillis, id, weight, quality));
        }
    }

    public final void writeTrackingPose(int location, float[] quality) throws SelroLixException.NotRunning {
        if (!this.alive) {
            throw new SelroLixException.NotRunning();
        }
        SensorBase sensorReader = this.target.getSensorReader();
        if (sensorReader != null) {
            int timestampMillis = sensorReader.getDurationMillis();
            sensorReader.launchRoutine(() -> dispatchTrackingPose(sensorReader, timestampMillis, location, quality));
        }
    }
}
