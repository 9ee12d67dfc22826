/*
 * Named routine with enable and disable callbacks and two bit masks derived from its tag.
 */
package com.selrolix.mdk.sensor;

public final class SensorRoutine {
    public final String name;
    public final kotlin.jvm.functions.Function1<Boolean, Boolean> enable;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> disable;
    public final int lowBit;
    public final int highBit;

    public SensorRoutine(int tag, String name, kotlin.jvm.functions.Function1<Boolean, Boolean> enable, kotlin.jvm.functions.Function0<kotlin.Unit> disable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(enable, "enable");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(disable, "disable");
        this.name = name;
        this.enable = enable;
        this.disable = disable;
        lowBit = 1 << tag;
        // Shift binds more loosely than +, so tag 2 gives lowBit 0x4 and highBit 0x40000. Tags 0
        // to 15 keep the two masks in separate halves of the int.
        highBit = 1 << tag + 16;
    }
}
