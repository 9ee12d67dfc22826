/*
 * Collects a ScanCache payload and sends it over BLE through a default SafeSender, waiting before
 * each round. The loop stops for good once ScanCache exceeds the batch or queue limits in the
 * options.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.delay

class TelemetrySender(val opt: ConnectionOptions) {

    private var running: Boolean = true

    suspend fun sendTelemetryLoop() {
        // The option is scaled by 1000, so a value of 5 gives a 5000 ms wait.
        delay(opt.timeoutMillis * 1000L)
        if (!running) {
            return
        }
        if (ScanCache.batchSize > opt.batchSize || ScanCache.maxQueue > opt.maxQueueSize) {
            running = false
            return
        }
        var payload = ScanCache.collectPayload(opt)
        while (true) {
            val bytes = payload
            // A null payload skips the send, but the loop keeps running.
            if (bytes != null) {
                SafeSender
                    .createDefault()
                    .sendIfOnline("ble telemetry") {
                        BleTelemetrySender(this, bytes).send(it)
                    }
            }
            delay(opt.timeoutMillis * 1000L)
            if (!running) {
                return
            }
            if (ScanCache.batchSize > opt.batchSize || ScanCache.maxQueue > opt.maxQueueSize) {
                running = false
                return
            }
            payload = ScanCache.collectPayload(opt)
        }
    }
}
