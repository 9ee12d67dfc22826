/*
 * For each file path, reads the file fully, Base64-encodes it and signs it with a SHA-256 digest
 * over the secret, a fresh time salt and the encoded text. It then posts the result as JSON to the
 * endpoint and deletes the file. Files are handled one at a time in list order, and each request
 * finishes before the next file is read.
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
import okio.FileSystem
import okio.Path
import okio.buffer
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalEncodingApi::class, ExperimentalStdlibApi::class, ExperimentalTime::class)
internal class UsageLogSender(
    private val items: MutableList<Path>,
    private val secret: String,
    private val apiKey: String,
    private val endpointUrl: String,
) {

    /**
     * As an extension on HttpClient, it has to be called with a client as its receiver, inside
     * this class's scope.
     */
    suspend fun HttpClient.sendAll() {
        items.forEach { item ->
            val compressed = FileSystem.SYSTEM.source(item).buffer().use { it.readByteArray() }

            val encoded = Base64.Default.encode(compressed)
            // The salt is taken per file, so files sent in different milliseconds get different
            // salts and signatures.
            val now = Clock.System.now().toEpochMilliseconds()
            // Salt from the current time, as 8 bytes in reversed order
            val nonceTimestamp = ByteArray(8) { ((now shr (8 * it)) and 0xFF).toByte() }
            nonceTimestamp.reverse()
            val salt = nonceTimestamp.toHexString()

            val key = secret + salt + encoded
            val iv = key.encodeUtf8().sha256().toByteArray().toHexString()
            val signature = "#01" + salt + iv

            // The non-null assertion throws if no device id is set, which ends the loop before the
            // request and before this file is deleted.
            val log = UsageLog(
                SelroLix.deviceId!!,
                encoded,
                apiKey,
                signature,
            )
            val response = this@sendAll.post(endpointUrl) {
                contentType(ContentType.Application.Json)
                setBody(log)
            }

            if (response.status.isSuccess()) {
                GipsLogger.writeLog('S', 256, "Sent usage log ${item.name}")
            } else {
                GipsLogger.logError("Failed to send usage log ${item.name}: ${response.status}", null)
            }
            // Deletion follows any completed response, so a file whose upload got a failure status
            // is still removed and is not sent again from this list.
            FileSystem.SYSTEM.delete(item)
        }
    }
}
