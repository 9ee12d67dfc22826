/*
 * The continuation frame for the suspending MqttConnection.connect. On resume it stores the result
 * and sets the sign bit of label, which lets connect tell a resumption from a fresh call. It then
 * re-enters connect with itself so the state machine continues at the saved step.
 */
package com.selrolix.mdk.sensor;

import B4.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object data;
    public MqttConnection callbackState;
    public final MqttConnection this$0;

    public StateMachineContinuation(MqttConnection mqttConnection, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = mqttConnection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.connect(this);
    }
}
