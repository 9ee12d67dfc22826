/*
 * Turns Android SensorEvents into SensorReader dispatches. Each event gets a millisecond time
 * relative to the first event seen. It is then routed by sensor type either to
 * dispatchInertialData or straight to every registered SensorListener as environmental data. The
 * owner's startTime and endTime fields hold the timing state shared across events.
 */
package com.selrolix.mdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Iterator;

public final class SensorEventForwarder implements SensorEventListener {
    public final SensorReader owner;

    public SensorEventForwarder(SensorReader sensorReader) {
        this.owner = sensorReader;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent ev) {
        if (ev != null) {
            SensorReader reader = this.owner;
            // Event time in milliseconds, relative to the first event received
            long sensorTimestamp = ev.timestamp / 1000000;
            long start = reader.startTime;
            int totalTime;
            // A negative startTime means no event has been seen yet; that event sets both bounds
            // and gets time 0.
            if (start < 0L) {
                reader.startTime = sensorTimestamp;
                reader.endTime = sensorTimestamp;
                totalTime = 0;
            } else {
                long last = reader.endTime;
                // An event older than endTime is stamped with the latest time instead, so times
                // never go backwards: with start 1000 and end 1500, an event at 1400 gives 500,
                // then an event at 1600 gives 600 and moves endTime.
                if (sensorTimestamp < last) {
                    totalTime = (int) (last - start);
                } else {
                    reader.endTime = sensorTimestamp;
                    totalTime = (int) (sensorTimestamp - start);
                }
            }
            switch (ev.sensor.getType()) {
                case 1:
                    // Type 1 values are divided by 9.81 before dispatch; the other inertial types
                    // go through unscaled.
                    reader.dispatchInertialData(totalTime, 0, ev.values[0] / 9.81f, ev.values[1] / 9.81f, ev.values[2] / 9.81f);
                    return;
                case 2:
                case 14:
                    reader.dispatchInertialData(totalTime, 1, ev.values[0], ev.values[1], ev.values[2]);
                    return;
                case 4:
                    reader.dispatchInertialData(totalTime, 2, ev.values[0], ev.values[1], ev.values[2]);
                    return;
                case 6: {
                    float value = ev.values[0];
                    // Single-value types bypass dispatchInertialData and call each listener
                    // directly with values[0], under kinds 4, 5 and 3.
                    Iterator iterator = reader.listeners.iterator();
                    while (iterator.hasNext()) {
                        ((SensorListener) iterator.next()).onEnvironmentalSensorData_OzbTU_A(totalTime, 4, value);
                    }
                    return;
                }
                case 12: {
                    float value = ev.values[0];
                    Iterator iterator = reader.listeners.iterator();
                    while (iterator.hasNext()) {
                        ((SensorListener) iterator.next()).onEnvironmentalSensorData_OzbTU_A(totalTime, 5, value);
                    }
                    return;
                }
                case 13: {
                    float value = ev.values[0];
                    Iterator iterator = reader.listeners.iterator();
                    while (iterator.hasNext()) {
                        ((SensorListener) iterator.next()).onEnvironmentalSensorData_OzbTU_A(totalTime, 3, value);
                    }
                    return;
                }
                default:
                    // Any other sensor type is dropped.
                    return;
            }
        }
    }
}
