package com.selrolix.mdk.sensor;

public final class RoutineContinuation implements K4.a_2 {
    public final K4.a_2 routine;
    public final z4.j_2 continuation;

    public RoutineContinuation(K4.a_2 routine, z4.j_2 continuation) {
        this.routine = routine;
        this.continuation = continuation;
    }

    /**
     * Runs the routine, then resumes the waiter with Unit. A thrown Exception is passed to the
     * continuation instead of propagating. Other Throwables are not caught and leave it unresumed.
     */
    @Override
    public final Object invoke() {
        v4.v_2 unit = v4.v_2.a;
        try {
            routine.invoke();
            continuation.resumeWith(unit);
        } catch (Exception e) {
            continuation.resumeWith(v4.a_2.b(e));
        }
        return unit;
    }
}
