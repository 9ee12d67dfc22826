package com.selrolix.mdk.sensor;

public final class AppInfoCompanion {
    /**
     * Always returns the single shared AppInfo serializer.
     */
    public final i5.a_2 serializer() {
        return AppInfoSerializer.INSTANCE;
    }
}
