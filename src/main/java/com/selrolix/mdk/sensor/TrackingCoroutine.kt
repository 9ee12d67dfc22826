/*
 * Sends tracking data through a SafeSender while holding its mutex, and passes sendIfOnline's
 * Boolean result to onFinish inside that lock.
 */
package com.selrolix.mdk.sensor

import io.ktor.client.HttpClient
import kotlinx.coroutines.sync.withLock

internal class TrackingCoroutine(
    private val tracker: SafeSender<HttpClient>,
    private val block: suspend (HttpClient) -> Unit,
    private val onFinish: suspend (Boolean) -> Unit) {

    suspend fun run() {
        tracker.mutex.withLock {
            onFinish(tracker.sendIfOnline("tracking data", block))
        }
    }
}
