/*
 * Wraps an engine so callers can run a send block that is skipped or turned into false instead of
 * throwing. The companion lazily builds two shared senders: one around a Ktor HttpClient that
 * negotiates JSON and decodes compressed responses, and one around ApiClient(false).
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLixException

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.compression.ContentEncodingConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Skips the send when offline mode is on or the network has no internet. Errors from block are
 * logged, not thrown. Returns true only when block finished.
 */
class SafeSender<T>(val engine: T) {
    val mutex = Mutex()
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The offline check runs before the internet check, so offline mode is the reason logged when
     * both hold; in either case block is never called.
     */
    suspend fun sendIfOnline(label: String, block: suspend (T) -> Unit): Boolean {
        try {
            if (ApiClient.offlineMode)
                throw SelroLixException.Network.OfflineMode()

            // Without internet nothing is sent.
            if (!DeviceContext.hasInternet)
                throw SelroLixException.Network.NoInternet()

        } catch (ignored: SelroLixException.Network.OfflineMode) {
            GipsLogger.logWarning("Skip sending $label: Offline mode enabled")
            return false
        }
        catch (ignored: SelroLixException.Network.NoInternet) {
            GipsLogger.logWarning("Skip sending $label: No internet")
            return false
        }

        // Any other exception from block is logged and turned into false; cancellation is rethrown.
        return try {
            block(engine)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            GipsLogger.logError("Error while sending $label: ${e.message}", null)
            false
        }
    }

    companion object {
        fun createDefault(): SafeSender<HttpClient> =
            SafeSender(HttpClient { configureClient() })

        fun createFallback(): SafeSender<ApiClient> =
            SafeSender(ApiClient(false))

        /**
         * Nothing is built until first access; serializerLazy yields the HttpClient sender and
         * clientLazy the ApiClient one.
         */
        val serializerLazy = lazy { createDefault() }
        val clientLazy = lazy { createFallback() }

        private fun ContentNegotiationConfig.configureContentNegotiation() {
            json(Json { configureJson() })
        }

        private fun ContentEncodingConfig.configureContentEncoding() {
            // With both decoders registered, responses compressed with either deflate or gzip are
            // decompressed.
            deflate()
            gzip()
        }

        private fun HttpClientConfig<*>.configureClient() {
            install(ContentNegotiation) {
                configureContentNegotiation()
            }

            install(ContentEncoding) {
                configureContentEncoding()
            }
        }

        private fun JsonBuilder.configureJson() {
            // Extra fields in server JSON are skipped rather than failing decoding.
            ignoreUnknownKeys = true
        }
    }
}
