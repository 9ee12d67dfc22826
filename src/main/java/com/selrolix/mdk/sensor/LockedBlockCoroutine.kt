package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

internal class LockedBlockCoroutine(
    private val owner: FileSensorSource,
    private val action: () -> Unit,
) {
    suspend fun run() {
        // Holding owner.mutex keeps action from overlapping any other code that locks it.
        owner.mutex.withLock { action() }
    }
}
