/*
 * Holds one static, insertion-ordered map from string to int, shared across the process.
 */
package com.selrolix.mdk.sensor;

import java.util.LinkedHashMap;

public abstract class SensorRegistry {
    public static final LinkedHashMap<String, Integer> registry = new LinkedHashMap<>();
}
