/*
 * Holds a handshake reply: a config file, model calibration data and a string-to-string settings
 * map, each paired with a version number. Deserialization goes through the seven-argument
 * constructor, which rejects the reply unless all six fields were seen. The settings map is read
 * and written with the lazily built serializer stored in the static serializers array. equals,
 * hashCode and toString cover every field, and hashCode tolerates null strings and a null map.
 */
package com.selrolix.mdk.sensor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.Map;

@Serializable
public final class HandshakeResult {
    public static final HandshakeResultCompanion Companion = new HandshakeResultCompanion();
    /**
     * There is one slot per field in declaration order, and only index 4, the settings map, needs
     * its own serializer. PUBLICATION mode may build the serializer more than once under
     * concurrent first access, but only one instance is kept.
     */
    public static final Lazy[] serializers = {null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, HandshakeResult::settingsSerializer), null};
    public final String configFile;
    public final int configVersion;
    public final String modelCalibrationData;
    public final int modelCalibrationVersion;
    public final Map settings;
    public final int settingsVersion;

    public HandshakeResult(int seenFields, String configFile, int configVersion, String modelCalibrationData, int modelCalibrationVersion, Map settings, int settingsVersion) {
        // 63 sets the six low bits, one for each field, so every field is required. For example,
        // 31 means one field was never seen, and the call throws.
        if ((seenFields & 63) != 63) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 63, HandshakeResultSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.configFile = configFile;
        // Each version arrives as the int of an unsigned value; toString shows it unsigned again
        // for display.
        this.configVersion = configVersion;
        this.modelCalibrationData = modelCalibrationData;
        this.modelCalibrationVersion = modelCalibrationVersion;
        this.settings = settings;
        this.settingsVersion = settingsVersion;
    }

    /**
     * Builds a map serializer with String keys and values, backed by a LinkedHashMap so the
     * decoded settings keep their input order.
     */
    public static final KSerializer settingsSerializer() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new LinkedHashMapSerializer(stringSerializer, stringSerializer);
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
        // The version ints are compared directly, while the strings and the map go through
        // areEqual, which accepts nulls.
        if (!Intrinsics.areEqual(this.configFile, ((HandshakeResult) obj).configFile) || this.configVersion != ((HandshakeResult) obj).configVersion) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelCalibrationData, ((HandshakeResult) obj).modelCalibrationData) || this.modelCalibrationVersion != ((HandshakeResult) obj).modelCalibrationVersion || !Intrinsics.areEqual(this.settings, ((HandshakeResult) obj).settings) || this.settingsVersion != ((HandshakeResult) obj).settingsVersion) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String configFile = this.configFile;
        int settingsHash = 0;
        // Integer.hashCode returns the int itself. For example, a null configFile and
        // configVersion 2 give (2 + 0 * 31) * 31 = 62.
        int configHash = (Integer.hashCode(this.configVersion) + ((configFile != null ? configFile.hashCode() : 0) * 31)) * 31;
        String modelCalibrationData = this.modelCalibrationData;
        int calibrationHash = (Integer.hashCode(this.modelCalibrationVersion) + ((configHash + (modelCalibrationData != null ? modelCalibrationData.hashCode() : 0)) * 31)) * 31;
        Map settings = this.settings;
        if (settings != null) {
            settingsHash = settings.hashCode();
        }
        // Each field is folded in with a multiplier of 31 in declaration order, and a null
        // settings map contributes 0.
        return Integer.hashCode(this.settingsVersion) + ((calibrationHash + settingsHash) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HandshakeResult(configFile=");
        sb.append(this.configFile);
        sb.append(", configVersion=");
        // An int of -1 prints here as 4294967295 rather than -1.
        sb.append(Integer.toUnsignedString(this.configVersion));
        sb.append(", modelCalibrationData=");
        sb.append(this.modelCalibrationData);
        sb.append(", modelCalibrationVersion=");
        sb.append(Integer.toUnsignedString(this.modelCalibrationVersion));
        sb.append(", settings=");
        sb.append(this.settings);
        sb.append(", settingsVersion=");
        sb.append(Integer.toUnsignedString(this.settingsVersion));
        sb.append(")");
        return sb.toString();
    }
}
