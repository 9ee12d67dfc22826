package com.selrolix.mdk.sensor;

/**
 * Holds the radio sensor reader.
 */
public final class RadioSessionHolder {
    public final SensorReader radio;

    /**
     * Keeps the reader given; the field is final, so it is never replaced.
     */
    public RadioSessionHolder(SensorReader reader) {
        this.radio = reader;
    }
}
