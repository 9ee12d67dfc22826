package com.selrolix.mdk.sensor;

import V4.H_2;

import com.selrolix.mdk.Location;

import java.util.List;

/**
 * Sensor source that has no routines and returns the location given to the constructor. startScan
 * launches a SensorFileReader in this object's own scope.
 */
public final class FileSensorSource extends SensorBase {
    public int sampleCount;
    public final String filename;
    public final Location location;
    public final boolean skipDealyOnPause;
    public final d5.a_2 mutex;
    public boolean running;
    public final V4.x_2 scope;
    public final SensorRoutine[] routines;

    public FileSensorSource(String filename, Location location, boolean skipDealyOnPause) {
        L4.j_2.e(filename, "filename");
        this.filename = filename;
        this.location = location;
        this.skipDealyOnPause = skipDealyOnPause;
        mutex = d5.d_2.a();
        running = true;
        scope = V4.z_2.c(H_2.a);
        routines = new SensorRoutine[0];
    }

    // Parses the entries of the list from the given index on as floats
    public static final float[] parseFloats(FileSensorSource source, List list, int start) {
        // The array holds list.size() - start values. A start past the end gives a negative size
        // and throws NegativeArraySizeException. A non-numeric entry throws NumberFormatException.
        float[] values = new float[list.size() - start];
        int size = list.size();
        for (int index = start; index < size; index++) {
            values[index - start] = Float.parseFloat((String) list.get(index));
        }
        return values;
    }

    @Override
    public final SensorRoutine[] getRoutines() {
        return routines;
    }

    @Override
    public final int startScan(int beaconBackupInterval, int minScanMilliseconds) {
        V4.z_2.p(scope, null, new SensorFileReader(this, null), 3);
        // The value is returned unchanged as the scan time.
        return minScanMilliseconds;
    }

    @Override
    public final void stopScan(int beaconBackupInterval) {
        // Only clears running. The coroutine launched by startScan is not cancelled here.
        running = false;
    }

    @Override
    public final void launchRoutine(K4.a_2 routine) {
        L4.j_2.e(routine, "routine");
        V4.z_2.p(scope, null, new LockedBlockCoroutine(this, routine, null), 3);
    }

    @Override
    public final Object fetchLocation(z4.c_2 continuation) {
        // Returns the stored location at once without suspending. It may be null, since the
        // constructor does not check it.
        return location;
    }
}
