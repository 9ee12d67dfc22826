package com.selrolix.mdk.sensor;

import m5.C_2;

/**
 * Serializer for OdataResponse<T>, built once per T serializer rather than shared, so the
 * descriptor is an instance field.
 */
public final class OdataResponseSerializer implements C_2 {

    private final k5.g_2 descriptor;

    public final i5.a_2 typeSerial0;

    public OdataResponseSerializer(i5.a_2 typeSerial0) {
        L4.j_2.e(typeSerial0, "typeSerial0");
        // The descriptor is tied to this instance and has a single required field, "value".
        m5.d0_2 valueDescriptor = new m5.d0_2("com.selrolix.mdk.internal.dto.OdataResponse", this, 1);
        valueDescriptor.m("value", false);
        this.descriptor = valueDescriptor;
        this.typeSerial0 = typeSerial0;
    }

    @Override
    public final i5.a_2[] childSerializers() {
        return new i5.a_2[]{C1.d_2.j(this.typeSerial0)};
    }

    @Override
    public final Object deserialize(l5.c_2 decoder) {
        L4.j_2.e(decoder, "decoder");
        k5.g_2 serialDesc = this.descriptor;
        l5.a_2 cb2 = decoder.a(serialDesc);
        Object obj = null;
        boolean reading = true;
        int mask = 0;
        while (reading) {
            int index = cb2.r(serialDesc);
            if (index != -1) {
                if (index == 0) {
                    obj = cb2.B(serialDesc, 0, this.typeSerial0, obj);
                    // Bit 0 marks value as read, and OdataResponse's constructor requires it.
                    mask |= 1;
                } else {
                    throw new i5.j_2(index);
                }
            } else {
                reading = false;
            }
        }
        cb2.c(serialDesc);
        return new OdataResponse<>(mask, obj);
    }

    @Override
    public final k5.g_2 getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(l5.d_2 encoder, Object obj) {
        OdataResponse value = (OdataResponse) obj;
        L4.j_2.e(encoder, "encoder");
        L4.j_2.e(value, "value");
        k5.g_2 serialDesc = this.descriptor;
        l5.b_2 output = encoder.a(serialDesc);
        output.n(serialDesc, 0, this.typeSerial0, value.value);
        output.c(serialDesc);
    }

    @Override
    public final i5.a_2[] typeParametersSerializers() {
        // Exposes the serializer for T as this type's parameter serializer.
        return new i5.a_2[]{this.typeSerial0};
    }
}
