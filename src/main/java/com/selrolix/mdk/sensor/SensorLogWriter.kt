/*
 * Appends "type:data" to the pending logs while holding the log sink lock.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.sync.withLock

internal suspend fun writeSensorLog(type: Char, data: String) {
    val fd = GipsLogger.logSink
    fd.withLock {
        GipsLogger.pendingLogs.add("$type:$data")
    }
}
