/*
 * A generic wrapper around a single value element, encoded and decoded by an
 * OdataResponseSerializer that the companion builds for each element type. The static descriptor,
 * built without an owning serializer, is what the mask constructor reports against when value is
 * missing. Equality, hashing and the text form all depend on value alone.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

@Serializable
public final class OdataResponse<T> {
    public static final OdataResponseCompanion Companion = new OdataResponseCompanion();

    public static final PluginGeneratedSerialDescriptor descriptor;

    public final Object value;

    static {
        PluginGeneratedSerialDescriptor valueDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.dto.OdataResponse", null, 1);
        valueDescriptor.addElement("value", false);
        descriptor = valueDescriptor;
    }

    // Used by the generated serializer; the value field is required
    public OdataResponse(int mask, Object value) {
        // Bit 1 means value appeared in the input, even as an explicit null. Without that bit,
        // decoding fails.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, descriptor);
            throw null;
        }
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OdataResponse)) {
            return false;
        }
        OdataResponse odataResponse = (OdataResponse) obj;
        // areEqual treats two nulls as equal, so two responses that both hold null compare equal.
        if (!Intrinsics.areEqual(this.value, odataResponse.value)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0, which is consistent with equals for two null values.
        return obj == null ? 0 : obj.hashCode();
    }

    public final String toString() {
        return "OdataResponse(value=" + this.value + ')';
    }
}
