/*
 * Returns the shared WebApiErrorSerializer instance as the serializer for WebApiError.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class WebApiErrorCompanion {
    public final KSerializer<WebApiError> serializer() {
        return WebApiErrorSerializer.INSTANCE;
    }
}
