/*
 * Immutable, serializable record of the app build and the OS version it runs on. The public
 * constructor takes only the OS version, core version and tag, and sets the name, build code,
 * build name and OS name to constants. The second constructor is the deserializer's entry and
 * requires every field. equals, hashCode and toString cover all seven fields.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class AppInfo {
    public static final AppInfoCompanion Companion = new AppInfoCompanion();
    public final String name;
    public final int verCode;
    public final String verName;
    public final String verCore;
    public final String osName;
    public final int osVersion;
    /**
     * May be null: hashCode maps a null tag to 0, while the other strings are dereferenced
     * directly.
     */
    public final String tag;

    public AppInfo(int osVersion, String verCore, String tag) {
        Intrinsics.checkNotNullParameter(verCore, "verCore");
        name = "gipsmdk";
        verCode = 835;
        verName = "3.4.2";
        this.verCore = verCore;
        osName = "android";
        this.osVersion = osVersion;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (verCode != other.verCode) {
            return false;
        }
        if (!Intrinsics.areEqual(verName, other.verName)) {
            return false;
        }
        if (!Intrinsics.areEqual(verCore, other.verCore)) {
            return false;
        }
        if (!Intrinsics.areEqual(osName, other.osName)) {
            return false;
        }
        if (osVersion != other.osVersion) {
            return false;
        }
        if (!Intrinsics.areEqual(tag, other.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode() * 31;
        int hash = (((((Integer.hashCode(verCode) + result) * 31 + verName.hashCode()) * 31 + verCore.hashCode()) * 31)
                + osName.hashCode()) * 31;
        int withVersion = (Integer.hashCode(osVersion) + hash) * 31;
        String tag = this.tag;
        return withVersion + (tag == null ? 0 : tag.hashCode());
    }

    @Override
    public final String toString() {
        // Both ints print unsigned, so a verCode of -1 would show as 4294967295.
        return new StringBuilder("AppInfo(name=").append(name).append(", verCode=")
                .append(Integer.toUnsignedString(verCode)).append(", verName=").append(verName).append(", verCore=")
                .append(verCore).append(", osName=").append(osName).append(", osVersion=")
                .append(Integer.toUnsignedString(osVersion)).append(", tag=").append(tag).append(')').toString();
    }

    // seen is the bit mask of the fields read by the deserializer
    public AppInfo(int seen, String name, int verCode, String verName, String verCore, String osName,
            int osVersion, String tag) {
        // Mask 0x7f covers all seven fields, tag included, so even a null tag must be present in
        // the input. For example, seen 0x3f, with tag absent, fails. The helper throws, so the
        // throw null after it is never reached.
        if (127 != (seen & 0x7f)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 127, AppInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        this.verCode = verCode;
        this.verName = verName;
        this.verCore = verCore;
        this.osName = osName;
        this.osVersion = osVersion;
        this.tag = tag;
    }
}
