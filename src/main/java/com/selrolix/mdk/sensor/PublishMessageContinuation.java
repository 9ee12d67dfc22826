/*
 * Keeps resume state for owner's suspending two-argument publish, with two Object slots.
 * invokeSuspend stores the result, sets label's sign bit and calls publish again with null
 * arguments and itself.
 */
package com.selrolix.mdk.sensor;

public final class PublishMessageContinuation extends B4.c_2 {
    public int label;
    public final MqttConnection owner;
    public Object result;

    public Object firstValue;
    public Object secondValue;

    public PublishMessageContinuation(MqttConnection mqttConnection, B4.c_2 completion) {
        super(completion);
        this.owner = mqttConnection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.publish(null, null, this);
    }
}
