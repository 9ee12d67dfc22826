/*
 * Queues a "code:name" entry, such as "E:Door", on GipsLogger's pending list while holding
 * logSink's lock.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

internal class EventTagAppender(private val code: Char, private val name: String) {

    suspend fun run() {
        GipsLogger.logSink.withLock { GipsLogger.pendingLogs.add("$code:$name") }
    }
}
