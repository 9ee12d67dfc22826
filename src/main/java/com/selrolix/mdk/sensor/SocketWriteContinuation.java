/*
 * Continuation for TestCommandHandler.handleClient, with fields for the session, socket and
 * channel; invokeSuspend stores the result, sets the top bit of label and re-enters handleClient
 * with itself.
 */
package com.selrolix.mdk.sensor;

public final class SocketWriteContinuation extends B4.c_2 {
    public ClientSession session;
    public io.ktor.network.sockets.n_2 socket;
    public io.ktor.utils.io.u_2 channel;
    public Object result;
    public int label;

    public SocketWriteContinuation(B4.c_2 completion) {
        super(completion);
        V4.x_2 coroutineScope = TestCommandHandler.scope;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TestCommandHandler.handleClient(null, null, this);
    }
}
