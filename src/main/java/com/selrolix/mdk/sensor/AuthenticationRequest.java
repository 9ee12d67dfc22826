/*
 * An immutable serializable request holding nine values: seven required strings, an activation
 * flag and an optional user. The constructor taking a `seen` bitmask rejects input that lacks any
 * of the eight required fields and drops the user unless its bit is set. The second constructor
 * builds a request from caller values, fixing os and library. equals, hashCode and toString cover
 * all nine fields.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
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
   * Bits 0 to 7 of seen mark the eight required fields and bit 8 (0x100) marks user. Example: seen
   * = 0x1FF keeps user, seen = 0xFF sets user to null, and seen = 0xFE throws because os is
   * absent.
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
      // The helper reports which required bits are missing, checked against the descriptor; the
      // following throw null is there only because the compiler cannot tell that the helper does
      // not return.
      PluginExceptionsKt.throwMissingFieldException(seen, 255, AuthenticationRequestSerializer.INSTANCE.getDescriptor());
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
    // Without bit 0x100 the passed user is ignored and the field defaults to null.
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
    return Intrinsics.areEqual(os, that.os) &&
      Intrinsics.areEqual(library, that.library) &&
      Intrinsics.areEqual(version, that.version) &&
      Intrinsics.areEqual(app, that.app) &&
      Intrinsics.areEqual(device, that.device) &&
      Intrinsics.areEqual(devKey, that.devKey) &&
      Intrinsics.areEqual(authKey, that.authKey) &&
      requestActivation == that.requestActivation &&
      Intrinsics.areEqual(user, that.user);
  }

  @Override public final int hashCode()
  {
    // Each field compared in equals feeds the hash in the same order with multiplier 31; a null
    // user contributes 0.
    int result = ((((((os.hashCode() * 31 + library.hashCode()) * 31 + version.hashCode()) * 31 + app.hashCode()) * 31
      + device.hashCode()) * 31 + devKey.hashCode()) * 31 + authKey.hashCode()) * 31;
    result = (Boolean.hashCode(requestActivation) + result) * 31;
    return result + (user == null ? 0 : user.hashCode());
  }

  @Override public final String toString()
  {
    // library and version are printed under the shorter labels "lib" and "ver".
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
   * os and library are fixed to "android" and "gipscore". The five string parameters must be
   * non-null; user is not checked and may be null.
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
    Intrinsics.checkNotNullParameter(ver, "ver");
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(device, "device");
    Intrinsics.checkNotNullParameter(devKey, "devKey");
    Intrinsics.checkNotNullParameter(authKey, "authKey");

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
