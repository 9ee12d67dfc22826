/*
 * Runs the stored block with its options while holding ScanCache.mutex, so such runs never
 * overlap.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

class DispatchRunner(
    private val block: (ConnectionOptions) -> Unit,
    private val options: ConnectionOptions,
) {
    suspend fun run() {
        ScanCache.mutex.withLock {
            block(options)
        }
    }
}
