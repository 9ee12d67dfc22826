package com.selrolix.mdk.sensor;

@i5.f_2
public final class HandshakeRequest
{
  public static final HandshakeRequestCompanion Companion = new HandshakeRequestCompanion();

  public final AppInfo app;
  public final DeviceInfo device;
  public final int configVersion;
  public final int settingsVersion;
  public final int modelCalibrationVersion;

  /**
   * Only app and device are null-checked; the version fields are plain ints.
   */
  public HandshakeRequest(
    AppInfo app,
    DeviceInfo device,
    int configVersion,
    int settingsVersion,
    int modelCalibrationVersion)
  {
    L4.j_2.e(app, "app");
    L4.j_2.e(device, "device");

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
    return L4.j_2.a(app, that.app) &&
      L4.j_2.a(device, that.device) &&
      configVersion == that.configVersion &&
      settingsVersion == that.settingsVersion &&
      modelCalibrationVersion == that.modelCalibrationVersion;
  }

  /**
   * Covers the same fields as equals, so equal requests hash alike.
   */
  @Override public final int hashCode()
  {
    int result = app.hashCode();
    result = result * 31 + device.hashCode();
    result = result * 31 + Integer.hashCode(configVersion);
    result = result * 31 + Integer.hashCode(settingsVersion);
    result = result * 31 + Integer.hashCode(modelCalibrationVersion);
    return result;
  }

  @Override public final String toString()
  {
    return
      "HandshakeRequest(" +
        "app=" + app + ", " +
        "device=" + device + ", " +
        "configVersion=" + v4.o_2.a(configVersion) + ", " +
        "settingsVersion=" + v4.o_2.a(settingsVersion) + ", " +
        "modelCalibrationVersion=" + v4.o_2.a(modelCalibrationVersion) +
      ")";
  }

  /**
   * Decoding constructor: bits 0 to 4 of seen mark app through modelCalibrationVersion; all five
   * present gives 31.
   */
  public HandshakeRequest(
    int seen,
    AppInfo app,
    DeviceInfo device,
    v4.o_2 configVersion,
    v4.o_2 settingsVersion,
    v4.o_2 modelCalibrationVersion)
  {
    // All five fields are required
    if (31 != (seen & 0x1f)) {
      // If this call returns, throw null still stops construction.
      m5.b0_2.k(seen, 31, HandshakeRequestSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.app = app;
    this.device = device;
    // Unwraps the v4.o_2 boxes produced by the decoder into plain ints.
    this.configVersion = configVersion.a;
    this.settingsVersion = settingsVersion.a;
    this.modelCalibrationVersion = modelCalibrationVersion.a;
  }
}
