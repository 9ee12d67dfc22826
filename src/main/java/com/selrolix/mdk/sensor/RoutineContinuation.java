/*
 * Wraps a routine so that running it also resumes a waiting continuation. The continuation resumes
 * with Unit after normal completion, or with a failure result carrying any Exception the routine
 * throws. runAndAwait in SensorBase hands one of these to launchRoutine and then waits on the
 * continuation.
 */
package com.selrolix.mdk.sensor;

public final class RoutineContinuation implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 routine;
    public final kotlin.coroutines.Continuation continuation;

    public RoutineContinuation(kotlin.jvm.functions.Function0 routine, kotlin.coroutines.Continuation continuation) {
        this.routine = routine;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        try {
            routine.invoke();
            continuation.resumeWith(unit);
        } catch (Exception e) {
            continuation.resumeWith(kotlin.ResultKt.createFailure(e));
        }
        return unit;
    }
}
