/*
 * An immutable serializable handshake request made of app info, device info and three version
 * numbers. The public constructor requires non-null app and device. The bitmask constructor
 * requires all five presence bits. equals and hashCode compare and hash all five fields, and
 * toString prints the versions as unsigned.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class HandshakeRequest
{
  public static final HandshakeRequestCompanion Companion = new HandshakeRequestCompanion();

  public final AppInfo app;
  public final DeviceInfo device;
  public final int configVersion;
  public final int settingsVersion;
  public final int modelCalibrationVersion;

  /**
   * Values are stored as given; the versions carry no range check.
   */
  public HandshakeRequest(
    AppInfo app,
    DeviceInfo device,
    int configVersion,
    int settingsVersion,
    int modelCalibrationVersion)
  {
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(device, "device");

    this.app = app;
    this.device = device;
    this.configVersion = configVersion;
    this.settingsVersion = settingsVersion;
    this.modelCalibrationVersion = modelCalibrationVersion;
  }

  @Override public final boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof HandshakeRequest)) return false;

    var that = (HandshakeRequest) o;
    return Intrinsics.areEqual(app, that.app) &&
      Intrinsics.areEqual(device, that.device) &&
      configVersion == that.configVersion &&
      settingsVersion == that.settingsVersion &&
      modelCalibrationVersion == that.modelCalibrationVersion;
  }

  @Override public final int hashCode()
  {
    // Fields are combined in declaration order with multiplier 31, matching the fields that equals
    // compares.
    int result = app.hashCode();
    result = result * 31 + device.hashCode();
    result = result * 31 + Integer.hashCode(configVersion);
    result = result * 31 + Integer.hashCode(settingsVersion);
    result = result * 31 + Integer.hashCode(modelCalibrationVersion);
    return result;
  }

  @Override public final String toString()
  {
    // toUnsignedString shows the 32 bits as an unsigned value, so a stored -1 prints as
    // 4294967295.
    return
      "HandshakeRequest(" +
        "app=" + app + ", " +
        "device=" + device + ", " +
        "configVersion=" + Integer.toUnsignedString(configVersion) + ", " +
        "settingsVersion=" + Integer.toUnsignedString(settingsVersion) + ", " +
        "modelCalibrationVersion=" + Integer.toUnsignedString(modelCalibrationVersion) +
      ")";
  }

  /**
   * seen must contain the five low bits, 0x1F = 31; higher bits are masked off. Example: seen =
   * 0x17 lacks bit 0x8 (settingsVersion) and throws.
   */
  public HandshakeRequest(
    int seen,
    AppInfo app,
    DeviceInfo device,
    int configVersion,
    int settingsVersion,
    int modelCalibrationVersion)
  {
    // All five fields are required
    if (31 != (seen & 0x1f)) {
      // The helper reports the missing bits against HandshakeResultSerializer's descriptor; throw
      // null only satisfies flow analysis.
      PluginExceptionsKt.throwMissingFieldException(seen, 31, HandshakeRequestSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.app = app;
    this.device = device;
    // The decoder reads the unsigned versions into plain ints.
    this.configVersion = configVersion;
    this.settingsVersion = settingsVersion;
    this.modelCalibrationVersion = modelCalibrationVersion;
  }
}
