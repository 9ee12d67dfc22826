package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

internal class TrackingCoroutine(
    private val tracker: SafeSender,
    private val block: SuspendXBoolFun,
    private val onFinish: SuspendBoolFun) {

    suspend fun run() {
        tracker.mutex.withLock {
            onFinish(tracker.sendIfOnline("tracking data", block))
        }
    }
}
