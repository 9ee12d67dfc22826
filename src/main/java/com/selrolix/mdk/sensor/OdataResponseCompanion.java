/*
 * Builds a new OdataResponseSerializer on each call, wrapping the given element serializer. A null
 * argument fails the parameter check.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;

public final class OdataResponseCompanion {
    public final <T0> KSerializer<OdataResponse<T0>> serializer(KSerializer<T0> typeSerial0) {
        Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
        return new OdataResponseSerializer(typeSerial0);
    }
}
