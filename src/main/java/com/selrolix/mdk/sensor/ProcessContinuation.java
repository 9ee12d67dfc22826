/*
 * Saves the state of a suspended SafeSender.sendIfOnline call between suspensions. On resume,
 * invokeSuspend stores the result, sets the top bit of label, and re-enters sendIfOnline with null
 * arguments and this continuation.
 */
package com.selrolix.mdk.sensor;

public final class ProcessContinuation extends B4.c_2 {
    public String tag;
    public Object firstArg;
    public Object result;
    public int label;
    public final SafeSender outer;

    public ProcessContinuation(SafeSender sender, B4.c_2 completion) {
        super(completion);
        this.outer = sender;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.outer.sendIfOnline(null, null, this);
    }
}
