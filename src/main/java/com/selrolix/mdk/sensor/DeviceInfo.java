/*
 * Holds device identity strings (code, model, manufacturer) plus an optional specs string, with
 * value equality, hashing and a readable toString. The public constructor rejects null for the
 * three required strings. The mask constructor used for deserialization requires the first three
 * presence bits and sets specs to null when its bit is clear.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class DeviceInfo {
    public static final DeviceInfoSerializerAccess Companion = new DeviceInfoSerializerAccess();
    public final String code;
    public final String manufacturer;
    public final String model;
    public final String specs;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        // Every comparison goes through Intrinsics.areEqual, which treats two nulls as equal, so a
        // null specs on both sides still compares equal.
        return Intrinsics.areEqual(this.code, other.code) && Intrinsics.areEqual(this.model, other.model) && Intrinsics.areEqual(this.manufacturer, other.manufacturer) && Intrinsics.areEqual(this.specs, other.specs);
    }

    @Override
    public final int hashCode() {
        // Folds code, model and manufacturer with multiplier 31. specs adds 0 when it is null.
        int hash = ((this.code.hashCode() * 31 + this.model.hashCode()) * 31 + this.manufacturer.hashCode()) * 31;
        return hash + (this.specs == null ? 0 : this.specs.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("DeviceInfo(code=");
        stringBuilder.append(this.code);
        stringBuilder.append(", model=");
        stringBuilder.append(this.model);
        stringBuilder.append(", manufacturer=");
        stringBuilder.append(this.manufacturer);
        stringBuilder.append(", specs=");
        stringBuilder.append(this.specs);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    // Deserialization constructor: the bits of seenMask mark which properties were present.
    public DeviceInfo(int seenMask, String code, String model, String manufacturer, String specs) {
        // Mask 7 requires bits 1, 2 and 4. For example, mask 5 fails because 5 & 7 is 5; mask 15
        // keeps specs, and mask 7 leaves it null. The helper always throws, so throw null is never
        // reached.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, DeviceInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.model = model;
        this.manufacturer = manufacturer;
        if ((seenMask & 8) == 0) {
            this.specs = null;
        } else {
            this.specs = specs;
        }
    }

    /**
     * specs is the only argument that is not null-checked, which matches its nullable handling in
     * equals and hashCode.
     */
    public DeviceInfo(String code, String model, String manufacturer, String specs) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(manufacturer, "manufacturer");
        this.code = code;
        this.model = model;
        this.manufacturer = manufacturer;
        this.specs = specs;
    }
}
