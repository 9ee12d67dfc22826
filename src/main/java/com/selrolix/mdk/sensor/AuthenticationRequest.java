package com.selrolix.mdk.sensor;

@i5.f_2
public final class AuthenticationRequest
{
  public static final AuthenticationRequestCompanion Companion = new AuthenticationRequestCompanion();

  public final String os;
  public final String library;
  public final String version;
  public final String app;
  public final String device;
  public final String devKey;
  public final String authKey;
  public final boolean requestActivation;
  public final /* Nullable */ UserInfo user;

  /**
   * Decoding constructor: bits 0 to 7 of seen (0xff = 255) mark os through requestActivation, all
   * required; bit 8 (0x100) marks user.
   */
  public AuthenticationRequest(
    int seen,
    String os,
    String library,
    String version,
    String app,
    String device,
    String devKey,
    String authKey,
    boolean requestActivation,
    /* Nullable */ UserInfo user)
  {
    // The first eight fields are required
    if (255 != (seen & 0xff)) {
      m5.b0_2.k(seen, 255, AuthenticationRequestSerializer.INSTANCE.getDescriptor());
      throw null;
    }
    this.os = os;
    this.library = library;
    this.version = version;
    this.app = app;
    this.device = device;
    this.devKey = devKey;
    this.authKey = authKey;
    this.requestActivation = requestActivation;
    // When user is absent from the input, it is null whatever the argument holds.
    if ((seen & 0x100) == 0) {
      this.user = null;
      return;
    }
    this.user = user;
  }

  @Override public final boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof AuthenticationRequest)) return false;

    var that = (AuthenticationRequest) o;
    return L4.j_2.a(os, that.os) &&
      L4.j_2.a(library, that.library) &&
      L4.j_2.a(version, that.version) &&
      L4.j_2.a(app, that.app) &&
      L4.j_2.a(device, that.device) &&
      L4.j_2.a(devKey, that.devKey) &&
      L4.j_2.a(authKey, that.authKey) &&
      requestActivation == that.requestActivation &&
      L4.j_2.a(user, that.user);
  }

  @Override public final int hashCode()
  {
    // Folds the seven strings in the same order equals compares them.
    int result = h0.a_2.g(h0.a_2.g(h0.a_2.g(h0.a_2.g(h0.a_2.g(h0.a_2.g(os.hashCode() * 31, 31, library), 31, version), 31, app), 31, device),
      31, devKey), 31, authKey);
    result = (Boolean.hashCode(requestActivation) + result) * 31;
    // A null user contributes 0.
    return result + (user == null ? 0 : user.hashCode());
  }

  @Override public final String toString()
  {
    return
      "AuthenticationRequest(" +
        "os=" + os + ", " +
        "lib=" + library + ", " +
        "ver=" + version + ", " +
        "app=" + app + ", " +
        "device=" + device + ", " +
        "devKey=" + devKey + ", " +
        "authKey=" + authKey + ", " +
        "requestActivation=" + requestActivation + ", " +
        "user=" + user +
      ")";
  }

  /**
   * Caller-side constructor: os and library are fixed, and user is not checked and may be null.
   */
  public AuthenticationRequest(
    String ver,
    String app,
    String device,
    String devKey,
    String authKey,
    boolean requestActivation,
    UserInfo user)
  {
    L4.j_2.e(ver, "ver");
    L4.j_2.e(app, "app");
    L4.j_2.e(device, "device");
    L4.j_2.e(devKey, "devKey");
    L4.j_2.e(authKey, "authKey");

    // Fixed identifiers sent with every request built through this constructor.
    this.os = "android";
    this.library = "gipscore";
    this.version = ver;
    this.app = app;
    this.device = device;
    this.devKey = devKey;
    this.authKey = authKey;
    this.requestActivation = requestActivation;
    this.user = user;
  }
}
