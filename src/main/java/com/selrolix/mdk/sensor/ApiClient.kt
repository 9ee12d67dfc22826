package com.selrolix.mdk.sensor

import com.selrolix.SelroLixCore
import com.selrolix.mdk.SelroLixException
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.compression.ContentEncodingConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.decodeBase64Bytes
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * HTTP client for communicating with the cloud backend.
 *
 * Handles JWT authentication, activation, file uploads, and OData requests.
 * Uses Ktor and kotlinx.serialization.
 *
 * @property debugMode Initial state of the activation request flag.
 */
@OptIn(ExperimentalEncodingApi::class, ExperimentalTime::class)
class ApiClient(private val debugMode: Boolean) {

    /** Optional user credentials sent along with authentication requests. */
    var clientId: String? = null
    var clientSecret: String? = null

    companion object {
        /** Version of the MDK client, used in auth requests. */
        var clientVersion = 1

        /** Enable/disable offline mode (requests fail immediately). */
        @JvmField var offlineMode = false

        /** Application key for API authentication (set before use). */
        var appKey: String? = null

        /** Default shared instance. */
        val defaultInstance = ApiClient(true)
    }

    /**
     * Starts from the constructor flag, so defaultInstance asks for activation on its first
     * authentication.
     */
    private var activated: Boolean = debugMode
    internal var token: String? = null
    internal var tokenExpiry: Long = 0
    internal var deviceId: String? = null

    /**
     * Base URL whose scheme, host and port replace those of every request, taken from the system
     * property selrolix.serverUrl; null sends each request to the host written in its URL.
     */
    val defaultServerUrl: String? = System.getProperty("selrolix.serverUrl")
    var serverUrl: String? = defaultServerUrl

    val httpClient: HttpClient = HttpClient {
        configureClient()
    }.apply {
        plugin(HttpSend).intercept { request ->
            serverUrl?.let { Url(it) }?.let { server ->
                request.url.protocol = server.protocol
                request.url.host = server.host
                request.url.port = server.port
            }
            execute(request)
        }
    }

    /** Retrieves a valid authentication token, refreshing if expired. */
    suspend fun fetchToken(): String = getToken()

    /** Sends an OData request to the specified endpoint using the current token. */
    suspend fun fetchODataToken(endpoint: String): HttpResponse =
        sendRequest("https://api.service.example/odata", endpoint)

    /** Returns the cached token while it is valid for at least another minute, otherwise authenticates again. */
    private suspend fun getToken(): String {
        val cachedToken = token
        // The cached token is reused only while more than 60 seconds remain before its expiry, in
        // epoch seconds. With an expiry of 1000, it is reused at 939 (999 < 1000) and refreshed
        // from 940 on.
        if (cachedToken != null && Clock.System.now().epochSeconds + 60 < tokenExpiry)
            return cachedToken

        val core = SelroLixCore.instance
        // For build 42 with clientVersion 1, this yields "835#42#1".
        val version = "835#${core.gipsGetBuildNumber()}#$clientVersion"
        // The core fills this 64-byte buffer, and a nonzero return means it failed.
        val key = ByteArray(64)
        val expected = core.gipsGetAuthenticationKey(key)
        if (expected != 0)
            // Core status codes pack two 16-bit fields. For example, 0x00020005 yields 2 from the
            // high half and 5 from the low half.
            throw SelroLixException.Companion.toCoreException(expected shr 16, expected and 0xffff, core.gipsGetLastErrorMessage())

        try {
            // Offline mode and a network without internet are both rethrown as ServerUnreachable, with
            // the specific reason as its cause.
            if (offlineMode) throw SelroLixException.Network.OfflineMode()
            if (!DeviceContext.hasInternet) throw SelroLixException.Network.NoInternet()
        } catch (e: Exception) {
            throw SelroLixException.Network.ServerUnreachable(e)
        }

        val newKey = try {
            // Credentials are sent only when both the id and the secret are set.
            val info = if (clientId != null && clientSecret != null) UserInfo(clientId!!, clientSecret!!) else null

            if (!activated) {
                val time = LongArray(1)
                val code = core.gipsGetActivationTime(time)
                if (code != 0)
                    throw SelroLixException.Companion.toCoreException(code shr 16, code and 0xffff, core.gipsGetLastErrorMessage())
                // A zero activation time sets the flag, so this request asks for an activation
                // key. The flag stays set until the returned key is stored in the core.
                if (time[0] == 0L) activated = true
            }

            httpClient.post("https://api.service.example/api/Authentication/Authenticate") {
                contentType(ContentType.Application.Json)
                setBody(
                    AuthenticationRequest(
                        version, DeviceContext.packageName, DeviceContext.androidId,
                        appKey ?: throw SelroLixException.NotInitialized(),
                        Base64.encode(key),
                        activated, info))
            }
        } catch (e: Exception) {
            throw DeviceContext.toNetworkException(e)
        }

        if (newKey.status.isSuccess()) {
            val authenticated: AuthenticationResult = try {
                newKey.body()
            } catch (e: Exception) {
                throw SelroLixException.ActivationFailed(e)
            }

            try {
                val jwt = authenticated.token
                val segments = jwt.split(".")
                if (segments.size != 3) throw SelroLixException.ActivationFailed()

                // The payload is the middle of the three dot-separated JWT segments.
                val decoded = String(segments[1].decodeBase64Bytes(), Charsets.UTF_8)
                val token = Json.decodeFromString(JsonElement.serializer(), decoded).jsonObject

                val expiry = token["exp"]?.jsonPrimitive?.longOrNull
                if (expiry != null) {
                    // Expiry, device id and token are cached before the activation key is stored.
                    // If storing fails, later calls still get this token from the cache until it
                    // nears expiry.
                    tokenExpiry = expiry

                    deviceId = token["dev"]?.jsonPrimitive?.content
                    this.token = jwt

                    if (activated) {
                        val activationKey = Base64.decode(authenticated.key)
                        val setCore = SelroLixCore.instance
                        val setCode = setCore.gipsSetActivationKey(activationKey)
                        if (setCode != 0)
                            throw SelroLixException.Companion.toCoreException(setCode shr 16, setCode and 0xffff, setCore.gipsGetLastErrorMessage())
                        // Cleared only after the core accepts the key.
                        activated = false
                    }
                    return jwt
                } else {
                    throw SelroLixException.ActivationFailed()
                }
            } catch (e: Exception) {
                // Every failure in this block, including core errors from storing the key, reaches
                // the caller as ActivationFailed.
                throw SelroLixException.ActivationFailed(e)
            }
        } else if (newKey.status.value != 555) {
            if (newKey.status == HttpStatusCode.Forbidden) {
                throw SelroLixException.ActivationDenied()
            } else if (newKey.status == HttpStatusCode.UpgradeRequired) {
                throw SelroLixException.UpgradeRequired()
            } else {
                throw SelroLixException.Network.ServerError("Authentication/Authenticate", newKey.status.toString())
            }
        } else {
            val err: WebApiError = newKey.body()
            throw SelroLixException.Companion.toNetworkException(err.code, err.message)
        }
    }

    /** Sends a request to the specified endpoint using the current token. */
    internal suspend fun sendRequest(baseUrl: String, endpoint: String,
                                    configureRequest: URLBuilder.(URLBuilder) -> Unit = {}): HttpResponse {
        try {
            if (offlineMode) throw SelroLixException.Network.OfflineMode()
            if (!DeviceContext.hasInternet) throw SelroLixException.Network.NoInternet()
        } catch (e: Exception) {
            throw SelroLixException.Network.ServerUnreachable(e)
        }

        // getToken repeats the connectivity checks only when it has to authenticate again.
        val jwt = getToken()

        val res: HttpResponse = try {
            httpClient.get("$baseUrl/$endpoint") {
                // Lets callers add query parameters or path parts to the URL before the token
                // header is set.
                url(configureRequest)
                header(HttpHeaders.Authorization, "Bearer $jwt")
            }
        } catch (e: Exception) {
            throw DeviceContext.toNetworkException(e)
        }

        if (res.status.isSuccess()) {
            return res
        } else if (res.status.value != 555) {
            throw SelroLixException.Network.ServerError(endpoint, res.status.toString())
        } else {
            val err: WebApiError = res.body()
            throw SelroLixException.Companion.toNetworkException(err.code, err.message)
        }
    }

    /**
     * Uploads a file to the cloud backend.
     *
     * @param fileName Name of the file to upload.
     * @param data The file contents as a byte array.
     */
    suspend fun uploadFile(fileName: String, data: ByteArray) {
        // Exceptions from the upload request are not wrapped here. A non-success status is only
        // logged and never thrown.
        val jwt = getToken()

        val res: HttpResponse = httpClient.submitFormWithBinaryData(
            url = "https://api.service.example/api/Mobile/Store",
            formData = formData {
                appendFilePart(data, fileName)
            }) {
            header(HttpHeaders.Authorization, "Bearer $jwt")
        }

        if (!res.status.isSuccess()) {
            GipsLogger.logError("Failed to send file $fileName: ${res.status}", null)
        }
    }
}

/**
 * Configures JSON serialization.
 */
private fun ContentNegotiationConfig.configureJson() {
    json(Json {
        // Fields the server adds beyond the declared properties are skipped instead of failing
        // decoding.
        ignoreUnknownKeys = true
    })
}

/**
 * Registers the supported response content encodings.
 */
private fun ContentEncodingConfig.configureCompression() {
    gzip()
    deflate()
}

/**
 * Configures shared HTTP client settings: JSON content negotiation and response compression.
 */
private fun HttpClientConfig<*>.configureClient() {
    install(ContentNegotiation) { configureJson() }
    install(ContentEncoding) { configureCompression() }
}

/** Appends the file part to the form data builder with its content disposition and filename. */
private fun FormBuilder.appendFilePart(data: ByteArray, fileName: String) {
    append("file", data,
        Headers.build {
            // The name in this header must match the "file" part name passed to append.
            append(HttpHeaders.ContentDisposition, "form-data; name=\"file\"; filename=\"$fileName\"")
        }
    )
}
