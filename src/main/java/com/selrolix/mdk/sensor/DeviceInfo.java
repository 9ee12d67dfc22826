package com.selrolix.mdk.sensor;

/**
 * Serializable device description. code, model and manufacturer are required, and specs may be
 * absent. equals and hashCode use the same four fields.
 */
@i5.f_2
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
        return L4.j_2.a(this.code, other.code) && L4.j_2.a(this.model, other.model) && L4.j_2.a(this.manufacturer, other.manufacturer) && L4.j_2.a(this.specs, other.specs);
    }

    @Override
    public final int hashCode() {
        // The hash folds code, model and manufacturer in that order with multiplier 31. A null
        // specs adds 0, so it still agrees with equals.
        int hash = h0.a_2.g(h0.a_2.g(this.code.hashCode() * 31, 31, this.model), 31, this.manufacturer);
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
        // Bits 1, 2 and 4 (code, model, manufacturer) must all be set. For example, a mask of 5
        // lacks model. With any required bit missing, control never reaches the assignments.
        if (7 != (seenMask & 7)) {
            m5.b0_2.k(seenMask, 7, DeviceInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.code = code;
        this.model = model;
        this.manufacturer = manufacturer;
        // Bit 8 marks specs as present. Without it specs is null, whatever argument was passed.
        if ((seenMask & 8) == 0) {
            this.specs = null;
        } else {
            this.specs = specs;
        }
    }

    public DeviceInfo(String code, String model, String manufacturer, String specs) {
        // Only specs may be null here. The other three are checked by name before assignment.
        L4.j_2.e(code, "code");
        L4.j_2.e(model, "model");
        L4.j_2.e(manufacturer, "manufacturer");
        this.code = code;
        this.model = model;
        this.manufacturer = manufacturer;
        this.specs = specs;
    }
}
