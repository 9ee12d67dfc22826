package com.selrolix.mdk;

import z4.c_2;

/**
 * Each call reports progress and the goodDataAcquisitionSpeed flag, along with a c_2 continuation.
 */
public interface CalibrationListener {

    /**
     * Callback used to notify the caller about the activity of the calibration algorithm.
     *
     * @param progress Progress of the running calibration process.
     */
    Object onProgress(int progress, boolean goodDataAcquisitionSpeed, c_2 continuation);
}
