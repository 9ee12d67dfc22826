/*
 * Base for dispatchers that pass each block, together with the scheduler field, to c_2.d, with
 * different flags for e and f.
 */
package dispatch;

import V4.P;

import dispatch.c_2;

import z4.h_2;

public abstract class SchedulerDispatcher extends P {

    /**
     * The constructor never assigns it; e and f pass whatever it holds at the time of the call.
     */
    public c_2 scheduler;

    public SchedulerDispatcher() {

    }

    @Override // V4.P
    public void e(h_2 context, Runnable block) {
        c_2.d(this.scheduler, block, false, 6);
    }

    @Override // V4.P
    public void f(h_2 context, Runnable block) {
        c_2.d(this.scheduler, block, true, 2);
    }

}
