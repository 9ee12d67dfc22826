/*
 * Serializable error record holding an enum code and a message, with value-based equals, hashCode
 * and toString. The deserializer's constructor requires both fields, and the enum serializer for
 * the code is built lazily.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class WebApiError {
    public static final WebApiErrorCompanion Companion = new WebApiErrorCompanion();
    /**
     * Index 0 holds the lazily built enum serializer for code; message, a plain string, needs none
     * and holds null.
     */
    public static final Lazy[] childSerializers = {LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, WebApiError::codeSerializer), null};
    public final WebApiErrorCode code;
    public final String message;

    // seen is the bit mask of the fields read by the deserializer
    public WebApiError(int seen, WebApiErrorCode code, String message) {
        // Both bits 0x1 and 0x2 must be set, so seen 0x1, with message missing, throws; the helper
        // never returns.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, WebApiErrorSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.message = message;
    }

    public static final KSerializer codeSerializer() {
        // Enum constants are matched by the names and order that values() returns.
        return EnumsKt.createSimpleEnumSerializer("com.selrolix.mdk.internal.dto.WebApiErrorCode", WebApiErrorCode.values());
    }

    public final WebApiErrorCode getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebApiError)) {
            return false;
        }
        WebApiError other = (WebApiError) o;
        // Enum codes are compared by identity.
        if (code != other.code) {
            return false;
        }
        if (!Intrinsics.areEqual(message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = code.hashCode() * 31;
        // message is dereferenced directly, so hashCode assumes it is non-null.
        return message.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WebApiError(code=").append(code).append(", message=").append(message).append(')').toString();
    }
}
