/*
 * Provides a singleton whose K override returns the dispatcher itself, or an o_2 wrapping it when
 * a name is given, once the requested parallelism reaches k.d; smaller requests go to the
 * superclass K. Its e and f forward each block to e_2.d.c.b.
 */
package dispatch;

import V4.t_2;

import a5.b_2;
import a5.o_2;

import dispatch.e_2;
import dispatch.k;

import z4.h_2;

public final class LimitedIoDispatcher extends t_2 {
    public static final LimitedIoDispatcher instance = new LimitedIoDispatcher();

    @Override // V4.t_2
    public t_2 K(int parallelism, String name) {
        // b_2.c runs before the comparison, so every requested parallelism passes through it, even
        // when the result is this dispatcher.
        b_2.c(parallelism);

        int limit = k.d;
        if (parallelism >= limit) {
            if (name != null) {
                t_2 named = new o_2(this, name);
                return named;
            } else {
                return this;
            }
        } else {
            return super.K(parallelism, name);
        }
    }

    @Override // V4.P
    public void e(h_2 context, Runnable block) {
        e_2.d.c.b(block, true, false);
    }

    @Override // V4.P
    public void f(h_2 context, Runnable block) {
        // Differs from e only in the last argument passed to b, true instead of false.
        e_2.d.c.b(block, true, true);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
