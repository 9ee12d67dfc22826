/*
 * Continuation for ScanCache.collectPayload: invokeSuspend stores the result, sets the top bit of
 * label and calls collectPayload again with itself to resume.
 */
package com.selrolix.mdk.sensor;

public final class SensorPollContinuation extends B4.c_2 {
    public ConnectionOptions owner;
    public d5.a_2 logger;
    public Object result;
    public int label;

    public SensorPollContinuation(B4.c_2 continuation) {
        super(continuation);
        ConnectionOptions connectionOptions = ScanCache.config;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ScanCache.collectPayload(null, this);
    }
}
