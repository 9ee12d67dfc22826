/*
 * A single static, insertion-ordered map from String keys to Integer values, shared by the whole
 * process.
 */
package com.selrolix.mdk.sensor;

import java.util.LinkedHashMap;

public abstract class SessionRegistry
{
    public static final LinkedHashMap<String, Integer> sessions = new LinkedHashMap<>();
}
