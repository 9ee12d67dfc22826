/*
 * A two-argument callable that captures two values and a kind. On invoke it forwards both captured
 * values and both call arguments to SpatialManager: kind 0 goes to requestBuildings, 1 to
 * requestFiles, and any other kind to lambda$buildPlaces. The call arguments are always cast to
 * F_2, and the captured values are cast to the types each target needs.
 */
package com.selrolix.mdk;

import K4.Function2;

import kotlin.jvm.internal.Ref.IntRef;

import b4.F_2;

import com.selrolix.mdk.sensor.AuxFileInfo;

public final class SortKeyComparator implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SortKeyComparator(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return SpatialManager.requestBuildings((String) this.first, (q_2) this.second, (F_2) obj, (F_2) obj2);
            case 1:
                return SpatialManager.requestFiles((String) this.first, (q_2) this.second, (F_2) obj, (F_2) obj2);
            default:
                return SpatialManager.lambda$buildPlaces((AuxFileInfo) this.first, (Comparable) this.second, (F_2) obj, (F_2) obj2);
        }
    }
}
