/*
 * Describes one telemetry reading: a required uuid, plus time, battery and temperature values that
 * may be left unset. The mask constructor serves TelemetryRecordSerializer and fills in defaults
 * for absent fields, while the uuid constructor starts the other fields at 0 or null. uuid is
 * final, but the other three fields can be reassigned after construction.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class TelemetryRecord {
    public static final TelemetryRecordCompanion Companion = new TelemetryRecordCompanion();

    public final String uuid;

    public long time;

    public Integer batt;

    public Float temp;

    // Used by the generated serializer; only uuid is required, the rest fall back to defaults
    public TelemetryRecord(int mask, String uuid, long time, Integer batt, Float temp) {
        // Bit 1 is uuid. Without it, the missing-field error for the descriptor is thrown before
        // any field is set.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, TelemetryRecordSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.uuid = uuid;
        // Bits 2, 4 and 8 are time, batt and temp. For example, mask 9 keeps uuid and temp, so
        // time is 0 and batt is null.
        if ((mask & 2) == 0) {
            this.time = 0L;
        } else {
            this.time = time;
        }
        if ((mask & 4) == 0) {
            this.batt = null;
        } else {
            this.batt = batt;
        }
        if ((mask & 8) == 0) {
            this.temp = null;
        } else {
            this.temp = temp;
        }
    }

    public TelemetryRecord(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.uuid = uuid;
        this.time = 0L;
        this.batt = null;
        this.temp = null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TelemetryRecord)) {
            return false;
        }
        TelemetryRecord telemetryRecord = (TelemetryRecord) obj;
        if (!Intrinsics.areEqual(this.uuid, telemetryRecord.uuid)) {
            return false;
        }
        if (this.time != telemetryRecord.time) {
            return false;
        }
        if (!Intrinsics.areEqual(this.batt, telemetryRecord.batt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.temp, telemetryRecord.temp)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes ((uuid*31 + time)*31 + batt)*31 + temp with wrapping int arithmetic. For uuid
        // "a" with the other fields unset, this gives 97*31*31*31 = 2889727. Because time, batt
        // and temp are mutable, the result changes when they are set.
        int uuidHash = this.uuid.hashCode() * 31;
        long time = this.time;
        // time is folded by XORing its high and low 32 bits, the same fold that Long.hashCode
        // uses.
        int withTime = (uuidHash + ((int) (time ^ (time >>> 32)))) * 31;
        Integer batt = this.batt;
        int tempHash = 0;
        int battHash;
        if (batt == null) {
            battHash = 0;
        } else {
            battHash = batt.hashCode();
        }
        int withBatt = (withTime + battHash) * 31;
        Float temp = this.temp;
        if (temp != null) {
            tempHash = temp.hashCode();
        }
        return withBatt + tempHash;
    }

    public final String toString() {
        return "TelemetryRecord(uuid=" + this.uuid + ", time=" + this.time + ", batt=" + this.batt + ", temp=" + this.temp + ')';
    }
}
