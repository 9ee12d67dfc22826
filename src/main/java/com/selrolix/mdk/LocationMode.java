package com.selrolix.mdk;

/**
 * How a location was computed; the core reports it as an int.
 */
public enum LocationMode {
    Generic;

    /**
     * The mode at position value, or Generic for a value without one.
     */
    public static LocationMode parse(int value) {
        LocationMode[] modes = values();
        return value >= 0 && value < modes.length ? modes[value] : Generic;
    }
}
