package com.selrolix.mdk.sensor;

public final class SensorRoutine {
    public final String name;
    public final K4.l_2 enable;
    public final K4.a_2 disable;
    public final int lowBit;
    public final int highBit;

    public SensorRoutine(int tag, String name, K4.l_2 enable, K4.a_2 disable) {
        L4.j_2.e(name, "name");
        L4.j_2.e(enable, "enable");
        L4.j_2.e(disable, "disable");
        this.name = name;
        this.enable = enable;
        this.disable = disable;
        // Each tag owns two flag bits, for example tag 2 gives lowBit 0x4 and highBit 0x40000.
        // Tags 0..15 keep the two bits distinct.
        lowBit = 1 << tag;
        highBit = 1 << tag + 16;
    }
}
