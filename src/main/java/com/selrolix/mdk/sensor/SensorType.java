/*
 * The two beacon formats; Eddystone makes BeaconSample pad its key.
 */
package com.selrolix.mdk.sensor;

public enum SensorType {
    iBeacon,
    Eddystone;

    SensorType() {}
}
