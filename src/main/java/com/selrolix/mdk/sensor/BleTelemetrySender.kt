/*
 * Base64-encodes a payload and signs it with a SHA-256 digest over the secret, a time-based salt
 * and the encoded text. It then posts the device id, encoded data, API key and signature as JSON
 * to the configured address. A missing API key, secret or device id stops it early with a logged
 * error. After any request that completes, whether it succeeded or failed, three ScanCache fields
 * are updated.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLix
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import okio.ByteString.Companion.encodeUtf8
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalEncodingApi::class, ExperimentalStdlibApi::class, ExperimentalTime::class)
internal class BleTelemetrySender(
    private val config: TelemetrySender,
    private val payload: ByteArray,
) {

    suspend fun send(scope: HttpClient) {
        val deviceId = SelroLix.deviceId
        // All three values are checked together so that no request is built without a device id or
        // signing material.
        if (config.opt.apiKey == null || config.opt.secret == null || deviceId == null) {
            GipsLogger.logError("Unable to send ble telemetry ${payload.size}", null)
            return
        }

        val encoded = Base64.Default.encode(payload)
        val secret = config.opt.secret

        val now = Clock.System.now().toEpochMilliseconds()
        // Salt from the current time, as 8 bytes in reversed order
        val nonceTimestamp = ByteArray(8) { ((now shr (8 * it)) and 0xFF).toByte() }
        nonceTimestamp.reverse()
        // For now = 0x0102030405060708 the bytes are filled low byte first, and reversing them
        // makes them big-endian, so salt becomes the 16 hex characters 0102030405060708.
        val salt = nonceTimestamp.toHexString()

        val key = secret + salt + encoded
        val iv = key.encodeUtf8().sha256().toByteArray().toHexString()
        // The signature is "#01", the 16 salt characters and the 64 hex characters of the digest,
        // 83 characters in all.
        val signature = "#01" + salt + iv

        val log = UsageRecord(
            deviceId,
            encoded,
            config.opt.apiKey,
            signature,
        )
        val url = config.opt.address

        val response = scope.post(url) {
            contentType(ContentType.Application.Json)
            setBody(log)
        }

        // A non-success status is only logged; the payload is not kept or retried here.
        if (response.status.isSuccess()) {
            GipsLogger.writeLog('S', 256, "Sent ble telemetry ${payload.size}")
        } else {
            GipsLogger.logError("Failed to send ble telemetry ${payload.size}: ${response.status}", null)
        }

        // These updates run on success and failure alike, but they are skipped if post throws.
        ScanCache.batchSize++
        ScanCache.maxQueue++
        ScanCache.lastFlush = Clock.System.now().toEpochMilliseconds()
    }
}
