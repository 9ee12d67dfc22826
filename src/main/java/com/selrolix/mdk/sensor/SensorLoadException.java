/*
 * A checked exception with no fields and only the implicit constructor.
 */
package com.selrolix.mdk.sensor;

public final class SensorLoadException extends Exception {
}
