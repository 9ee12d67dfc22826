/*
 * Keeps resume state for owner's suspending publish, with a byte array field named data.
 * invokeSuspend stores the result, sets label's sign bit and calls publish again with itself.
 */
package com.selrolix.mdk.sensor;

public final class PublishContinuation extends B4.c_2 {
    public int label;
    public final MqttConnection owner;
    public Object result;

    public byte[] data;

    public PublishContinuation(MqttConnection mqttConnection, B4.c_2 completion) {
        super(completion);
        this.owner = mqttConnection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.publish(this);
    }
}
