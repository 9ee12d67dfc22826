/*
 * Calls sendIfOnline on the sender while holding that sender's own mutex, so sends through one
 * sender run one at a time.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

class LockedRunner<T>(
    private val sender: SafeSender<T>,
    private val label: String,
    private val action: suspend (T) -> Unit,
) {
    suspend fun run() {
        sender.mutex.withLock {
            sender.sendIfOnline(label, action)
        }
    }
}
