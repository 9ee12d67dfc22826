/*
 * Keeps state between calls to TelemetrySender.send. invokeSuspend records the resumed value, sets
 * the label's flag bit and calls owner.send with this object.
 */
package com.selrolix.mdk.sensor;

public final class SendContinuation extends B4.c_2 {

    public Object spilled0;

    public Object result;

    public final TelemetrySender owner;

    public int label;

    public SendContinuation(TelemetrySender telemetrySender, B4.c_2 completion) {
        super(completion);
        this.owner = telemetrySender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call
        this.label |= 0x80000000;
        return this.owner.send(this);
    }
}
