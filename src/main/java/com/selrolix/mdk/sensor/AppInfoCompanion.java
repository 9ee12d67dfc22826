/*
 * Hands the shared AppInfoSerializer instance out as AppInfo's serializer.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.KSerializer;

public final class AppInfoCompanion {
    public final KSerializer<AppInfo> serializer() {
        return AppInfoSerializer.INSTANCE;
    }
}
