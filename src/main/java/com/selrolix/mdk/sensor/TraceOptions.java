/*
 * Serializable trace options with defaults local 0, remote 0, interval 10 and ignoreOfflineMode
 * true. The no-argument constructor uses all four defaults. The bitmask constructor keeps a passed
 * value only when its bit is set.
 */
package com.selrolix.mdk.sensor;

import kotlinx.serialization.Serializable;

@Serializable
public final class TraceOptions
{
  public static final TraceOptionsCompanion Companion = new TraceOptionsCompanion();

  public final int local;
  public final int remote;
  public final int interval;
  public final boolean ignoreOfflineMode;

  public TraceOptions()
  {
    this.local = 0;
    this.remote = 0;
    this.interval = 10;
    this.ignoreOfflineMode = true;
  }

  // Fields missing from the serialized form keep their defaults
  public TraceOptions(
    int seen,
    int local,
    int remote,
    int interval,
    boolean ignoreOfflineMode)
  {
    if ((seen & 1) == 0)
      this.local = 0;
    else
      this.local = local;

    if ((seen & 2) == 0)
      this.remote = 0;
    else
      this.remote = remote;

    // Example: seen = 0x3 keeps local and remote, while interval becomes 10 and ignoreOfflineMode
    // becomes true, whatever values were passed.
    if ((seen & 4) == 0)
      this.interval = 10;
    else
      this.interval = interval;

    if ((seen & 8) == 0)
      this.ignoreOfflineMode = true;
    else
      this.ignoreOfflineMode = ignoreOfflineMode;
  }
}
