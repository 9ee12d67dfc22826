package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

/** Stores the [address]→[uuid] mapping in [ScanCache.addressToUuid] while holding [ScanCache.mutex]. */
internal suspend fun storeEntryCoroutine(address: String, uuid: String) {
    ScanCache.mutex.withLock {
        // Overwrites any earlier UUID stored for the same address.
        ScanCache.addressToUuid[address] = uuid
    }
}
