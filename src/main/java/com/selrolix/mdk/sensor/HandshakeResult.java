package com.selrolix.mdk.sensor;

import java.util.Map;

import m5.E_2;

@i5.f_2
public final class HandshakeResult {
    public static final HandshakeResultCompanion Companion = new HandshakeResultCompanion();
    /**
     * Only slot 4, the settings map, has its own entry; the slots follow the field order below.
     */
    public static final v4.e_2[] childSerializers = {null, null, null, null, v4.a_2.c(v4.f_2.PUBLICATION, new H3.d_2(15)), null};
    public final String configFile;
    public final int configVersion;
    public final String modelCalibrationData;
    public final int modelCalibrationVersion;
    public final Map settings;
    public final int settingsVersion;

    public HandshakeResult(int seenFields, String configFile, v4.o_2 configVersion, String modelCalibrationData, v4.o_2 modelCalibrationVersion, Map settings, v4.o_2 settingsVersion) {
        // 63 is 0b111111, one bit per field; all six fields must have been read, or the call below
        // reports the missing ones.
        if ((seenFields & 63) != 63) {
            m5.b0_2.k(seenFields, 63, HandshakeResultSerializer.INSTANCE.getDescriptor());
            // Reached only if the call above returns; throwing null raises a NullPointerException.
            throw null;
        }
        this.configFile = configFile;
        // Each version arrives wrapped and only its a value is kept; toString wraps it again for
        // display.
        this.configVersion = configVersion.a;
        this.modelCalibrationData = modelCalibrationData;
        this.modelCalibrationVersion = modelCalibrationVersion.a;
        this.settings = settings;
        this.settingsVersion = settingsVersion.a;
    }

    public static final i5.a_2 settingsSerializer() {
        m5.p0_2 stringSerializer = m5.p0_2.a;
        // Keys and values of the settings map share one serializer.
        return new E_2(stringSerializer, stringSerializer, 1);
    }

    public final int getConfigVersion() {
        return this.configVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HandshakeResult)) {
            return false;
        }
        if (!L4.j_2.a(this.configFile, ((HandshakeResult) obj).configFile) || this.configVersion != ((HandshakeResult) obj).configVersion) {
            return false;
        }
        if (!L4.j_2.a(this.modelCalibrationData, ((HandshakeResult) obj).modelCalibrationData) || this.modelCalibrationVersion != ((HandshakeResult) obj).modelCalibrationVersion || !L4.j_2.a(this.settings, ((HandshakeResult) obj).settings) || this.settingsVersion != ((HandshakeResult) obj).settingsVersion) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String configFile = this.configFile;
        int settingsHash = 0;
        // Null fields hash as 0, so a result with missing strings or settings can still be hashed.
        // Fields combine in declaration order, each step multiplied by 31.
        int configHash = (Integer.hashCode(this.configVersion) + ((configFile != null ? configFile.hashCode() : 0) * 31)) * 31;
        String modelCalibrationData = this.modelCalibrationData;
        int calibrationHash = (Integer.hashCode(this.modelCalibrationVersion) + ((configHash + (modelCalibrationData != null ? modelCalibrationData.hashCode() : 0)) * 31)) * 31;
        Map settings = this.settings;
        if (settings != null) {
            settingsHash = settings.hashCode();
        }
        return Integer.hashCode(this.settingsVersion) + ((calibrationHash + settingsHash) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HandshakeResult(configFile=");
        sb.append(this.configFile);
        sb.append(", configVersion=");
        sb.append(v4.o_2.a(this.configVersion));
        sb.append(", modelCalibrationData=");
        sb.append(this.modelCalibrationData);
        sb.append(", modelCalibrationVersion=");
        sb.append(v4.o_2.a(this.modelCalibrationVersion));
        sb.append(", settings=");
        sb.append(this.settings);
        sb.append(", settingsVersion=");
        sb.append(v4.o_2.a(this.settingsVersion));
        sb.append(")");
        return sb.toString();
    }
}
