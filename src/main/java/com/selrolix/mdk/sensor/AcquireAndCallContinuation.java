/*
 * Carries state between calls to SessionGuard.acquireAndCall. invokeSuspend stores the value it is
 * resumed with, sets the label's flag bit and calls owner.acquireAndCall again, passing null for
 * the three leading arguments and this object last.
 */
package com.selrolix.mdk.sensor;

public final class AcquireAndCallContinuation extends B4.c_2 {

    public Object spilled0;

    public Object spilled1;

    public Object spilled2;

    public d5.a_2 spilled3;

    public int spilledInt;

    public Object result;

    public final SessionGuard owner;

    public int label;

    public AcquireAndCallContinuation(SessionGuard sessionGuard, z4.c_2 completion) {
        super(completion);
        this.owner = sessionGuard;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call
        this.label |= 0x80000000;
        return this.owner.acquireAndCall(null, null, null, this);
    }
}
