package com.selrolix.mdk.sensor;

public final class TraceOptionsCompanion
{
    /**
     * Returns TraceOptionsSerializer.INSTANCE, used to encode and decode TraceOptions values.
     */
    public final i5.a_2 serializer() {
        return TraceOptionsSerializer.INSTANCE;
    }
}
