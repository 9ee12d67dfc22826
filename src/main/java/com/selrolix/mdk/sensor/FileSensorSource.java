/*
 * Sensor source that replays readings from a file instead of live hardware. startScan launches the
 * file reader on an IO coroutine scope, and stopScan only clears the running flag. launchRoutine
 * runs each routine in its own coroutine through a LockedBlockCoroutine that receives this source.
 * fetchLocation returns the fixed location given at construction, and no sensor routines are
 * exposed.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.mdk.Location;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class FileSensorSource extends SensorBase {
    public int sampleCount;
    public final String filename;
    public final Location location;
    public final boolean skipDealyOnPause;
    public final Mutex mutex;
    public boolean running;
    public final CoroutineScope scope;
    public final SensorRoutine[] routines;

    public FileSensorSource(String filename, Location location, boolean skipDealyOnPause) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filename, "filename");
        this.filename = filename;
        this.location = location;
        this.skipDealyOnPause = skipDealyOnPause;
        // Created unlocked.
        mutex = MutexKt.Mutex(false);
        running = true;
        // One scope on the IO dispatcher serves both the file reader and every launched routine;
        // stopScan does not cancel it.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        routines = new SensorRoutine[0];
    }

    // Parses the entries of the list from the given index on as floats
    public static final float[] parseFloats(FileSensorSource source, List list, int start) {
        // The array length is the count of entries from start on. For ["t", "1.5", "2"] and start
        // 1, the result is [1.5, 2.0]. A non-numeric entry throws NumberFormatException.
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
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> SensorFileReaderKt.readSensorFile(this, continuation));
        // The minimum scan time is returned unchanged, and beaconBackupInterval is not used.
        return minScanMilliseconds;
    }

    @Override
    public final void stopScan(int beaconBackupInterval) {
        running = false;
    }

    @Override
    public final void launchRoutine(Function0<Unit> routine) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(routine, "routine");
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new LockedBlockCoroutine(this, routine).run(continuation));
    }

    @Override
    public final Object fetchLocation(Continuation<? super Location> continuation) {
        return location;
    }
}
