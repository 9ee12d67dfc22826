package com.selrolix.mdk;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each call reports progress and the goodDataAcquisitionSpeed flag, along with a continuation.
 */
public interface CalibrationListener {

    /**
     * Callback used to notify the caller about the activity of the calibration algorithm.
     *
     * @param progress Progress of the running calibration process.
     */
    Object onProgress(int progress, boolean goodDataAcquisitionSpeed, Continuation<? super Unit> continuation);
}
