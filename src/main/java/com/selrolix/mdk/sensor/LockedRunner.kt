package com.selrolix.mdk.sensor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class LockedRunner(
    private val sender: SafeSender,
    private val label: String,
    private val action: suspend CoroutineScope.() -> Unit,
) {
    /**
     * Sends that share this sender's mutex run one at a time.
     */
    suspend fun run() {
        sender.mutex.withLock {
            sender.sendIfOnline(label, action)
        }
    }
}
