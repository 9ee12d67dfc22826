package com.selrolix.mdk.sensor;

@i5.f_2
public final class WebApiError {
    public static final WebApiErrorCompanion Companion = new WebApiErrorCompanion();
    /**
     * Only code, at slot 0, has a serializer entry. message at slot 1 uses null.
     */
    public static final v4.e_2[] $childSerializers = {v4.a_2.c(v4.f_2.PUBLICATION, new H3.d_2(14)), null};
    public final WebApiErrorCode code;
    public final String message;

    // seen is the bit mask of the fields read by the deserializer
    public WebApiError(int seen, WebApiErrorCode code, String message) {
        // Both bits are required: 0x1 code and 0x2 message. If either is missing, construction
        // ends with an exception, from the call below or from throw null.
        if (3 != (seen & 3)) {
            m5.b0_2.k(seen, 3, WebApiErrorSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.message = message;
    }

    public static final i5.a_2 codeSerializer() {
        // Built from all WebApiErrorCode constants under this serial name. Each call builds a new
        // one.
        return m5.b0_2.e("com.selrolix.mdk.internal.dto.WebApiErrorCode", WebApiErrorCode.values());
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
        if (code != other.code) {
            return false;
        }
        if (!L4.j_2.a(message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = code.hashCode() * 31;
        return message.hashCode() + result;
    }

    @Override
    public final String toString() {
        return h0.a_2.o(new StringBuilder("WebApiError(code=").append(code).append(", message="), message, ')');
    }
}
