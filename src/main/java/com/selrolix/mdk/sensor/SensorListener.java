/*
 * Callback interface for sensor data. Each method gets an int source plus one kind of reading:
 * pose arrays, environmental values, inertial x/y/z, location fixes, marker poses, radio bytes, or
 * a bare tick.
 */
package com.selrolix.mdk.sensor;

public interface SensorListener {
    void onCasualPose_OzbTU_A(int source, int type, float[] pose);

    void onEnvironmentalSensorData_OzbTU_A(int source, int type, float value);

    void onInertialSensorData_iyaXS9w(int source, int type, float x, float y, float z);

    void onLocationSensorData_J7pt5BY(int source, double latitude, double longitude, float altitude, float accuracy, float bearing, float speed, int flags);

    void onMarkerPose_SGjrQA4(int source, int type, int markerId, float[] pose);

    void onRadioSensorData_OzbTU_A(int source, int type, byte[] data);

    void onTick_WZ4Q5Ns(int source);

    void onTrackingPose_OzbTU_A(int source, int type, float[] pose);
}
