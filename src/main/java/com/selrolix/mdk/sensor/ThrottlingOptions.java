/*
 * Holds throttling settings: six int counters, a reset code and flag, a last-update time and a
 * list of denied aux types. It is filled through a deserialization constructor driven by a
 * presence mask, and every property is optional. A clear bit substitutes a default (0, null, or
 * true for resetThrow), matching the defaults ThrottlingOptionsSerializer skips when encoding.
 * lazySerializers lines up with the ten descriptor indices, and only slot 9 is filled, with the
 * serializer for the Integer list.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.IntSerializer;

import java.util.List;

@Serializable
public final class ThrottlingOptions {
    public static final OptionsCompanion Companion = new OptionsCompanion();
    /**
     * PUBLICATION mode lets concurrent first readers each run intListSerializer, but all of them
     * see the first value stored.
     */
    public static final Lazy[] lazySerializers = {null, null, null, null, null, null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ThrottlingOptions::intListSerializer)};
    public final int aux;
    public final List<Integer> deniedAuxTypes;
    public final int handshake;
    public final int image;
    public final long lastUpdate;
    public final int map;
    public final int query;
    public final boolean resetThrow;
    public final String resetCode;
    public final int tile;

    // Deserialization constructor: the bits of seenMask mark which properties were present.
    public ThrottlingOptions(int seenMask, int handshake, int query, int map, int tile, int image, int aux, String resetCode, boolean resetThrow, long lastUpdate, List<Integer> deniedAuxTypes) {
        // Bit i stands for element i of the serializer's descriptor, from handshake at 1 to
        // deniedAuxTypes at 512. For example, seenMask 129 keeps handshake and resetThrow from the
        // arguments and gives the other eight their defaults.
        if ((seenMask & 1) == 0) {
            this.handshake = 0;
        } else {
            this.handshake = handshake;
        }
        if ((seenMask & 2) == 0) {
            this.query = 0;
        } else {
            this.query = query;
        }
        if ((seenMask & 4) == 0) {
            this.map = 0;
        } else {
            this.map = map;
        }
        if ((seenMask & 8) == 0) {
            this.tile = 0;
        } else {
            this.tile = tile;
        }
        if ((seenMask & 16) == 0) {
            this.image = 0;
        } else {
            this.image = image;
        }
        if ((seenMask & 32) == 0) {
            this.aux = 0;
        } else {
            this.aux = aux;
        }
        if ((seenMask & 64) == 0) {
            this.resetCode = null;
        } else {
            this.resetCode = resetCode;
        }
        // resetThrow is the only property that defaults to true, so an absent flag behaves as set.
        if ((seenMask & 128) == 0) {
            this.resetThrow = true;
        } else {
            this.resetThrow = resetThrow;
        }
        if ((seenMask & 256) == 0) {
            this.lastUpdate = 0;
        } else {
            this.lastUpdate = lastUpdate;
        }
        if ((seenMask & 512) == 0) {
            this.deniedAuxTypes = null;
        } else {
            this.deniedAuxTypes = deniedAuxTypes;
        }
    }

    /**
     * Builds a new list serializer for Integer elements on each call, and the lazy slot keeps the
     * first result.
     */
    public static final KSerializer intListSerializer() {
        return new ArrayListSerializer(IntSerializer.INSTANCE);
    }
}
