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
     * Hands the sample to the reader's handler; with no handler the sample is dropped.
     */
    public final void dispatchSensorData(long elapsedRealtimeNanos, byte[] data) {
        L4.j_2.e(data, "data");
        SensorReader reader = this.radio;
        Handler handler = reader.handler;
        if (handler != null) {
            handler.post(new N0.b_2(reader, elapsedRealtimeNanos, data, 0));
        }
    }

    public static final void dispatchToListeners(SensorReader reader, long elapsedRealtimeNanos, byte[] rawData) {
        // Whole milliseconds, truncated, e.g. 5_000_999_999 ns gives 5000 ms.
        long millis = elapsedRealtimeNanos / 1000000;
        long first = reader.firstTimestamp;
        int relativeMillis;
        // A negative firstTimestamp means no sample yet; the first one becomes time zero.
        if (first < 0L) {
            reader.firstTimestamp = millis;
            reader.lastTimestamp = millis;
            relativeMillis = 0;
        } else {
            long last = reader.lastTimestamp;
            // A sample older than the newest reuses the newest offset, so times never go
            // backwards: first 5000, last 5250, late 5100 gives 250.
            if (millis < last) {
                relativeMillis = (int) (last - first);
            } else {
                reader.lastTimestamp = millis;
                relativeMillis = (int) (millis - first);
            }
        }
        L4.j_2.e(rawData, "data");
        Iterator it = reader.listeners.iterator();
        while (it.hasNext()) {
            ((SensorListener) it.next()).onRadioSensorData_OzbTU_A(relativeMillis, 11, rawData);
        }
    }
}
