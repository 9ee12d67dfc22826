/*
 * Provides one shared object that forwards both dispatch entry points, e and f, to a static
 * dispatcher obtained from LimitedIoDispatcher.instance.K. It also works as a plain Executor,
 * because execute routes each block through e with i_2.a as the context.
 */
package dispatch;

import V4.P;
import V4.t_2;

import a5.b_2;
import a5.u_2;

import java.util.concurrent.Executor;

import z4.h_2;
import z4.i_2;

public final class IoDispatcher extends P implements Executor {

    /**
     * The first argument to K is the value b_2.n returns for the property name
     * kotlinx.coroutines.io.parallelism and the larger of 64 and u_2.a; the name passed is null.
     */
    public static final t_2 dispatcher = LimitedIoDispatcher.instance.K(b_2.n("kotlinx.coroutines.io.parallelism", Math.max(64, u_2.a), 0, 0, 12), null);

    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final void close() {
        // Closing this shared instance always fails with this exception.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public void e(h_2 context, Runnable block) {
        dispatcher.e(context, block);
    }

    @Override // Executor
    public void execute(Runnable block) {
        e(i_2.a, block);
    }

    @Override
    public void f(h_2 context, Runnable block) {
        dispatcher.f(context, block);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
