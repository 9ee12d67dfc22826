/*
 * Turns timestamped raw radio bytes into listener calls on the reader's handler, converting
 * nanoseconds into milliseconds since the first sample. The reader's startTime and endTime are the
 * shared state, and they change only inside the posted task.
 */
package com.selrolix.mdk.sensor;

import android.os.Handler;

import java.util.Iterator;

/**
 * Forwards radio sensor data to the reader's listeners, with timestamps
 * relative to the first sample.
 */
public final class RadioDataDispatcher {
    public final SensorReader radio;

    public RadioDataDispatcher(SensorReader reader) {
        this.radio = reader;
    }

    /**
     * If the reader has no handler, the data is dropped without any error.
     */
    public final void dispatchSensorData(long elapsedRealtimeNanos, byte[] data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        SensorReader reader = this.radio;
        Handler handler = reader.handler;
        if (handler != null) {
            handler.post(() -> dispatchToListeners(reader, elapsedRealtimeNanos, data));
        }
    }

    public static final void dispatchToListeners(SensorReader reader, long elapsedRealtimeNanos, byte[] rawData) {
        long millis = elapsedRealtimeNanos / 1000000;
        long first = reader.startTime;
        int relativeMillis;
        // A negative startTime means no sample yet; the first one becomes time zero.
        if (first < 0L) {
            reader.startTime = millis;
            reader.endTime = millis;
            relativeMillis = 0;
        } else {
            long last = reader.endTime;
            // A sample earlier than the latest one reuses the latest offset instead of going back.
            // Example: start 1000 and end 1500 with a sample at 1200 gives 500.
            if (millis < last) {
                relativeMillis = (int) (last - first);
            } else {
                reader.endTime = millis;
                relativeMillis = (int) (millis - first);
            }
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rawData, "data");
        Iterator it = reader.listeners.iterator();
        while (it.hasNext()) {
            ((SensorListener) it.next()).onRadioSensorData_OzbTU_A(relativeMillis, 11, rawData);
        }
    }
}
