/*
 * Runs ScanCache.flusher's telemetry loop, and does nothing while no flusher is set.
 */
package com.selrolix.mdk.sensor

internal class PendingFlushCoroutine {
    suspend fun run() {
        ScanCache.flusher?.sendTelemetryLoop()
    }
}
