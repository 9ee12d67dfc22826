package com.selrolix.mdk;

/**
 * When a tracker or logger may send its packets. ALWAYS is the default of every options class
 * that has a policy.
 */
public enum PacketPolicy {
    ALWAYS
}
