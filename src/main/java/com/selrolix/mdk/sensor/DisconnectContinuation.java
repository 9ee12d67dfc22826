/*
 * Keeps resume state for owner's suspending disconnect: on resume it stores the result, sets
 * label's sign bit and calls disconnect again with itself.
 */
package com.selrolix.mdk.sensor;

public final class DisconnectContinuation extends B4.c_2 {
    public int label;
    public final MqttConnection owner;
    public Object result;

    public DisconnectContinuation(MqttConnection mqttConnection, B4.c_2 completion) {
        super(completion);
        this.owner = mqttConnection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.disconnect(this);
    }
}
