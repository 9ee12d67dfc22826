/*
 * Periodically uploads queued trace lines from GipsLogger as a JSON list to the Mobile/Trace
 * endpoint. Each cycle sleeps, takes the whole queue under logSink's lock, checks offline mode and
 * internet access, fetches a token and posts the batch. Any failure puts the batch back at the
 * head of the queue, and the next cycle tries again. run has no exit condition of its own.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLixException
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal class TraceUploadJob(
    private val options: TraceOptions
) {
    private val api = ApiClient(false)

    suspend fun run() {
        while (true) {
            // interval is in seconds: an interval of 30 waits 30000 ms before each attempt,
            // including the first.
            delay(options.interval.toLong() * 1000)
            // Take over the queued traces, leaving an empty queue behind
            val pending: List<String>? = GipsLogger.logSink.withLock {
                if (GipsLogger.pendingLogs.isEmpty()) {
                    null
                } else {
                    // Swapping in a new list lets logging continue into a fresh queue while this
                    // batch is sent outside the lock.
                    val tmp = GipsLogger.pendingLogs
                    GipsLogger.pendingLogs = ArrayList()
                    tmp
                }
            }
            if (pending != null) {
                try {
                    try {
                        // ignoreOfflineMode lets uploads go ahead even when ApiClient is in
                        // offline mode.
                        if (!options.ignoreOfflineMode && ApiClient.offlineMode) {
                            throw SelroLixException.Network.OfflineMode()
                        }
                        // Traces are sent only on a network with internet.
                        if (!DeviceContext.hasInternet) {
                            throw SelroLixException.Network.NoInternet()
                        }
                    } catch (e: Exception) {
                        // Both precondition failures surface as ServerUnreachable and carry the
                        // specific cause; the outer catch then requeues the batch.
                        throw SelroLixException.Network.ServerUnreachable(e)
                    }

                    // A failure to get a token also reaches the outer catch and requeues the
                    // batch.
                    val token = api.fetchToken()
                    val res = try {
                        api.httpClient.post {
                            method = HttpMethod.Post
                            url("https://locapi.example/api/" + "Mobile/Trace")
                            contentType(ContentType.Application.Json)
                            setBody(pending)
                            headers { append(HttpHeaders.Authorization, "Bearer $token") }
                        }
                    } catch (e: Exception) {
                        // DeviceContext converts transport errors into network exceptions before
                        // they reach the outer catch.
                        throw DeviceContext.toNetworkException(e)
                    }
                    if (!res.status.isSuccess()) {
                        // Status 555 carries a structured error body
                        if (res.status.value == 555) {
                            // The code and message of the WebApiError decide which network
                            // exception is thrown.
                            val err = res.body<WebApiError>()
                            throw SelroLixException.Companion.toNetworkException(err.code, err.message)
                        } else {
                            throw SelroLixException.Network.ServerError("Mobile/Trace", res.status.toString())
                        }
                    }
                } catch (e: Exception) {
                    // Put the traces back at the head of the queue for the next attempt
                    GipsLogger.logSink.withLock {
                        // Inserting at index 0 keeps these older traces ahead of any logged since
                        // the swap, so batch [a, b] followed by new [c] becomes [a, b, c].
                        GipsLogger.pendingLogs.addAll(0, pending)
                    }
                }
            }
        }
    }
}
