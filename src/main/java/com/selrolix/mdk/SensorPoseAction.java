/*
 * Packs a target, two ints and a payload into a no-argument callable whose kind picks the work.
 * Kinds 0 and 1 come from the first constructor: they forward a SensorBase, timestamp, id and
 * float pose array to the casual or tracking dispatch in LocationSession. The second constructor
 * always sets kind 2. In that case target is an Http2Connection, first is a stream id, second is a
 * byte count and payload is a Buffer.
 */
package com.selrolix.mdk;

import H5.Buffer;

import K4.Function0;

import com.selrolix.mdk.sensor.SensorBase;

import java.io.IOException;

import v4.Unit;

import y5.ErrorCode;
import y5.Http2Connection;

public final class SensorPoseAction implements Function0 {
    public final int kind;
    public final Object target;
    public final int first;
    public final int second;
    public final Cloneable payload;

    public SensorPoseAction(SensorBase sensorBase, int timestamp, int id, int kind, float[] pose) {
        this.kind = kind;
        this.target = sensorBase;
        this.first = timestamp;
        this.second = id;
        this.payload = pose;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LocationSession.dispatchCasualPose((SensorBase) this.target, this.first, this.second, (float[]) this.payload);
            case 1:
                return LocationSession.dispatchTrackingPose((SensorBase) this.target, this.first, this.second, (float[]) this.payload);
            default: {
                // Discards the pushed bytes and cancels the stream
                Http2Connection connection = (Http2Connection) this.target;
                int streamId = this.first;
                Buffer buffer = (Buffer) this.payload;
                int byteCount = this.second;
                // An IOException thrown by any call in this block is swallowed, and the action
                // still returns Unit.
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    connection.k.getClass();
                    buffer.D(byteCount);
                    connection.x.l(streamId, ErrorCode.CANCEL);
                    // The connection's monitor is taken before streamId is removed from z, so the
                    // removal is serialized with other code synchronized on the connection.
                    synchronized (connection) {
                        connection.z.remove(streamId);
                    }
                } catch (IOException ignored) {
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The byte count goes into second and the stream id into first, so the parameter order differs
     * from the order of the fields.
     */
    public SensorPoseAction(Http2Connection connection, int streamId, Buffer buffer, int byteCount, boolean inFinished) {
        this.kind = 2;
        this.target = connection;
        this.first = streamId;
        this.payload = buffer;
        this.second = byteCount;
    }
}
