/*
 * Pins the DTO serializers in both directions. sent and received push values through ktor's
 * converter with apiJson, as the HTTP clients do. The settings and local-file cases call the plain
 * Json with the named Companion serializers. Each case round-trips a value or JSON text and
 * compares JSON by parsed element. assertRefused checks that missing fields, unknown enum
 * constants and, under plain Json only, unknown keys are rejected. Many cases fix wire names that
 * differ from the field names, and defaults that are left out on encode.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.PacketPolicy
import com.selrolix.mdk.spatial.Coordinates
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import kotlin.reflect.typeOf

/**
 * The Java DTO serializers against the JSON the web API and the settings use. Bodies go through
 * ktor's KotlinxSerializationConverter with typeInfo<T>(), which is what setBody(x) and body<T>()
 * run: it finds each Java serializer through the static Companion field. The settings and local
 * files go through the real Json with the Companion serializers the SDK names.
 */
class DtoSerializationTest {

    /** The Json the SDK's HTTP clients install (ApiClient, SafeSender): unknown keys are skipped. */
    private val apiJson = Json { ignoreUnknownKeys = true }

    /**
     * typeInfo<T>() comes from the reified T, so the serializer is looked up by the declared type
     * with its generic arguments, not by the runtime class.
     */
    private inline fun <reified T> sent(value: T): String = runBlocking {
        // For JSON the converter returns a TextContent; the cast would fail for any other
        // OutgoingContent.
        val content = KotlinxSerializationConverter(apiJson)
            .serialize(ContentType.Application.Json, Charsets.UTF_8, typeInfo<T>(), value)
        (content as TextContent).text
    }

    private inline fun <reified T> received(text: String): T = runBlocking {
        // The text arrives through a ByteReadChannel, as a response body would; the cast to T is
        // unchecked for generic T.
        KotlinxSerializationConverter(apiJson).deserialize(Charsets.UTF_8, typeInfo<T>(), ByteReadChannel(text)) as T
    }

    /**
     * Parsed JsonElements compare equal regardless of key order and whitespace, but numbers must
     * match as written, so 3 and 3.0 differ.
     */
    private fun assertJson(expected: String, actual: String) =
        assertEquals(Json.parseToJsonElement(expected), Json.parseToJsonElement(actual))

    /** The block must fail with E, directly or as the cause of ktor's conversion error. */
    private inline fun <reified E : Throwable> assertRefused(block: () -> Unit) {
        // fail sits after the try, not inside it, so its own AssertionError is never caught and
        // searched as a cause.
        try {
            block()
        } catch (e: Throwable) {
            var cause: Throwable? = e
            while (cause != null) {
                // MissingFieldException is a SerializationException, so asking for
                // SerializationException also accepts a missing field.
                if (cause is E) return
                cause = cause.cause
            }
            // Any other failure is rethrown with the original kept as its cause.
            throw AssertionError("expected ${E::class.simpleName}, got $e", e)
        }
        fail("expected ${E::class.simpleName}")
    }

    @Test
    fun authentication() {
        // os and lib are not constructor arguments; the serializer writes the fixed values seen in
        // requestJson.
        val request = AuthenticationRequest("835#1207#3.4.2", "it.example.app", "0123abcd", "dev-key", "QUJD", true,
            UserInfo("user", "secret"))
        val requestJson = """{"os":"android","lib":"gipscore","ver":"835#1207#3.4.2","app":"it.example.app",
            "device":"0123abcd","devKey":"dev-key","authKey":"QUJD","requestActivation":true,
            "user":{"username":"user","password":"secret"}}"""
        assertJson(requestJson, sent(request))
        // Decoding requestJson gives an equal value, so equality covers every field, including the
        // nested user.
        assertEquals(request, received<AuthenticationRequest>(requestJson))
        // Without a user the optional element is left out.
        val anonymous = AuthenticationRequest("835#1207#3.4.2", "it.example.app", "0123abcd", "dev-key", "QUJD", false, null)
        assertJson("""{"os":"android","lib":"gipscore","ver":"835#1207#3.4.2","app":"it.example.app",
            "device":"0123abcd","devKey":"dev-key","authKey":"QUJD","requestActivation":false}""", sent(anonymous))

        // A field the server adds is skipped by the client's Json.
        val result = received<AuthenticationResult>("""{"token":"eyJ.e30.sig","key":"a2V5","expires":3600}""")
        // expires is not a field; apiJson skips it instead of failing.
        assertEquals("eyJ.e30.sig", result.token)
        assertEquals("a2V5", result.key)
        // key is required, and a request with only os and lib is refused as well.
        assertRefused<MissingFieldException> { received<AuthenticationResult>("""{"token":"eyJ.e30.sig"}""") }
        assertRefused<MissingFieldException> { received<AuthenticationRequest>("""{"os":"android","lib":"gipscore"}""") }
    }

    @Test
    fun handshake() {
        // The three versions are unsigned on the wire: the int -1 goes out as 4294967295.
        val request = HandshakeRequest(AppInfo(34, "1207", null), DeviceInfo("0123abcd", "Pixel 8", "Google", null), 5, 0, -1)
        val requestJson = """{"app":{"name":"gipsmdk","verCode":835,"verName":"3.4.2","verCore":"1207",
            "osName":"android","osVersion":34,"tag":null},
            "device":{"code":"0123abcd","model":"Pixel 8","manufacturer":"Google"},
            "configVersion":5,"settingsVersion":0,"modelCalibrationVersion":4294967295}"""
        assertJson(requestJson, sent(request))
        // Decoding reads 4294967295 back into the same -1, so the value compares equal.
        assertEquals(request, received<HandshakeRequest>(requestJson))
        assertTrue(request.toString().contains("modelCalibrationVersion=4294967295"))

        // The settings values are themselves JSON texts and stay plain strings here.
        val result = received<HandshakeResult>("""{"configFile":null,"configVersion":0,
            "modelCalibrationData":"AAEC","modelCalibrationVersion":7,
            "settings":{"tracing":"{\"local\":3}","license":"{}"},"settingsVersion":3000000000,"serverTime":1}""")
        assertNull(result.configFile)
        assertEquals(0, result.configVersion)
        assertEquals("AAEC", result.modelCalibrationData)
        assertEquals(7, result.modelCalibrationVersion)
        assertEquals(mapOf("tracing" to "{\"local\":3}", "license" to "{}"), result.settings)
        // settingsVersion is an Int, so the wire value 3000000000 reads back as 3000000000 −
        // 4294967296 = −1294967296, exactly what 3000000000L.toInt() gives.
        assertEquals(3000000000L.toInt(), result.settingsVersion)
        // Lacks settingsVersion and serverTime, so it is refused.
        assertRefused<MissingFieldException> {
            received<HandshakeResult>("""{"configFile":null,"configVersion":0,"modelCalibrationData":null,
                "modelCalibrationVersion":0,"settings":{}}""")
        }
        // manufacturer is required; the fourth DeviceInfo field may be absent, as requestJson
        // showed.
        assertRefused<MissingFieldException> { received<DeviceInfo>("""{"code":"0123abcd","model":"Pixel 8"}""") }
    }

    @Test
    fun webApiError() {
        // Errors come back with status 555 and this body.
        val error = received<WebApiError>("""{"code":"NotReady","message":"Map not ready","traceId":"x"}""")
        // The code decodes to the enum constant itself, and the unknown traceId is skipped.
        assertSame(WebApiErrorCode.NotReady, error.code)
        assertEquals("Map not ready", error.message)
        // A code name outside WebApiErrorCode is refused.
        assertRefused<SerializationException> { received<WebApiError>("""{"code":"Teapot","message":"m"}""") }
        // message is required.
        assertRefused<MissingFieldException> { received<WebApiError>("""{"code":"Failed"}""") }
    }

    @Test
    fun odataResponse() {
        // SpatialManager reads body<OdataResponse<List<BuildingInfo>>>(): the type argument's
        // serializer is handed to OdataResponse.Companion.serializer(KSerializer).
        val response = received<OdataResponse<List<Coordinates>>>("""{"@odata.context":"https://h/odata/${'$'}metadata",
            "value":[{"longitude":9.19,"latitude":45.46},{"longitude":7.68,"latitude":45.07}]}""")
        @Suppress("UNCHECKED_CAST")
        val value = response.value as List<Coordinates>
        assertEquals(2, value.size)
        assertEquals(9.19, value[0].longitude, 0.0)
        assertEquals(45.07, value[1].latitude, 0.0)
        // value is required; "@odata.count" alone does not satisfy it.
        assertRefused<MissingFieldException> { received<OdataResponse<List<Coordinates>>>("""{"@odata.count":0}""") }
    }

    @Test
    fun coordinates() {
        // The altitude in the input is read without error but is not written back, as the next
        // assertions show.
        val origin = received<Coordinates>("""{"longitude":9.19,"latitude":45.46,"altitude":120}""")
        assertEquals(9.19, origin.longitude, 0.0)
        assertEquals(45.46, origin.latitude, 0.0)
        assertJson("""{"longitude":9.19,"latitude":45.46}""", sent(origin))
        // The lookup by type resolves to the generated $serializer singleton itself.
        assertSame(Coordinates.`$serializer`.INSTANCE, serializer(typeOf<Coordinates>()))
        // latitude is required.
        assertRefused<MissingFieldException> { received<Coordinates>("""{"longitude":9.19}""") }
    }

    /** A Kotlin @Serializable class holding the Java enum, as DeferredTracker.Options does. */
    @Serializable
    class TrackerOptions(val address: String, val policy: PacketPolicy = PacketPolicy.ALWAYS)

    @Test
    fun settings() {
        // SelroLix.applySettings decodes each "settings" entry with the plain Json, so an unknown
        // key is refused there.
        val trace = Json.decodeFromString(TraceOptions.Companion.serializer(), """{"local":3}""")
        /**
         * Absent fields take defaults: remote 0, interval 10, ignoreOfflineMode true.
         */
        assertEquals(3, trace.local)
        assertEquals(0, trace.remote)
        assertEquals(10, trace.interval)
        assertTrue(trace.ignoreOfflineMode)
        /**
         * Only local is encoded, because the plain Json leaves out values equal to their defaults.
         */
        assertEquals("""{"local":3}""", Json.encodeToString(TraceOptions.Companion.serializer(), trace))
        /**
         * The plain Json does not ignore unknown keys, so "verbose" is refused.
         */
        assertRefused<SerializationException> {
            Json.decodeFromString(TraceOptions.Companion.serializer(), """{"local":3,"verbose":true}""")
        }

        val throttlingJson = """{"handshake":86400000,"tile":3600000,"resetCode":"R-17","resetThrow":false,
            "lastUpdate":1700000000000,"deniedAuxTypes":[2,5]}"""
        val throttling = Json.decodeFromString(ThrottlingOptions.Companion.serializer(), throttlingJson)
        assertEquals(86400000, throttling.handshake)
        assertEquals(3600000, throttling.tile)
        /**
         * query is absent from the input and defaults to 0.
         */
        assertEquals(0, throttling.query)
        assertEquals("R-17", throttling.resetCode)
        assertFalse(throttling.resetThrow)
        assertEquals(1700000000000L, throttling.lastUpdate)
        assertEquals(listOf(2, 5), throttling.deniedAuxTypes)
        /**
         * Re-encoding gives the input back: query equals its default and is omitted, while every
         * given key is kept.
         */
        assertJson(throttlingJson, Json.encodeToString(ThrottlingOptions.Companion.serializer(), throttling))
        /**
         * resetThrow defaults to true; the false set above differs from the default, so it was
         * encoded.
         */
        assertTrue(Json.decodeFromString(ThrottlingOptions.Companion.serializer(), "{}").resetThrow)

        val usage = Json.decodeFromString(UsageLoggerOptions.Companion.serializer(),
            """{"address":"https://logs.example/usage","apiKey":"k","secret":"s","policy":"ALWAYS"}""")
        assertEquals("https://logs.example/usage", usage.address)
        assertSame(PacketPolicy.ALWAYS, usage.policy)
        /**
         * policy is left out on encode, which shows ALWAYS is its default.
         */
        assertJson("""{"address":"https://logs.example/usage","apiKey":"k","secret":"s"}""",
            Json.encodeToString(UsageLoggerOptions.Companion.serializer(), usage))
        val tracker = Json.decodeFromString(serializer<TrackerOptions>(), """{"address":"a","policy":"ALWAYS"}""")
        assertSame(PacketPolicy.ALWAYS, tracker.policy)
        /**
         * Has no address and policy NEVER; since SerializationException covers
         * MissingFieldException, either reason satisfies the check.
         */
        assertRefused<SerializationException> {
            Json.decodeFromString(UsageLoggerOptions.Companion.serializer(), """{"policy":"NEVER"}""")
        }

        // "ble_telemetry": the wire names differ from the ConnectionOptions fields.
        val bleJson = """{"address":"https://telemetry.example/ble","apiKey":"k","secret":"s","interval":5,
            "minCount":2,"maxCount":50,"maxPackets":4,"totalMaxPackets":80,"deviceDrawChance":0.5,
            "sampleDrawChance":0.25,"iBeaconUpdateInterval":30,"eddystoneUpdateInterval":60}"""
        val ble = Json.decodeFromString(ConnectionOptions.Companion.serializer(), bleJson)
        /**
         * Wire to field: interval→timeoutMillis, minCount→retryCount, maxCount→batchSize,
         * maxPackets→flushIntervalSeconds, totalMaxPackets→maxQueueSize,
         * iBeaconUpdateInterval→maxRetries, eddystoneUpdateInterval→backoffSeconds.
         */
        assertEquals(listOf(5, 2, 50, 4, 80, 30, 60), listOf(ble.timeoutMillis, ble.retryCount, ble.batchSize,
            ble.flushIntervalSeconds, ble.maxQueueSize, ble.maxRetries, ble.backoffSeconds))
        /**
         * deviceDrawChance is read into sampleRate and sampleDrawChance into scaleFactor.
         */
        assertEquals(0.5f, ble.sampleRate, 0f)
        assertEquals(0.25f, ble.scaleFactor, 0f)
        /**
         * Encoding writes the wire names back, so the text round-trips unchanged.
         */
        assertJson(bleJson, Json.encodeToString(ConnectionOptions.Companion.serializer(), ble))
        val bleDefaults = Json.decodeFromString(ConnectionOptions.Companion.serializer(), """{"address":"a"}""")
        /**
         * With only address given, every other field takes its default: 600, 3, 100, 10, 100, 10,
         * 10 in the same order.
         */
        assertEquals(listOf(600, 3, 100, 10, 100, 10, 10), listOf(bleDefaults.timeoutMillis, bleDefaults.retryCount,
            bleDefaults.batchSize, bleDefaults.flushIntervalSeconds, bleDefaults.maxQueueSize, bleDefaults.maxRetries,
            bleDefaults.backoffSeconds))
        /**
         * All defaults are left out again, leaving only address.
         */
        assertEquals("""{"address":"a"}""", Json.encodeToString(ConnectionOptions.Companion.serializer(), bleDefaults))
        /**
         * address is the one required field.
         */
        assertRefused<MissingFieldException> { Json.decodeFromString(ConnectionOptions.Companion.serializer(), """{"interval":5}""") }

        // "testing": ConfigFile with its event flags and the CalibrationEntry array.
        val testingJson = """{"code":"run-7","enabled":true,"port":4000,"event":{"deferred":true,"trace":true},
            "mixed":["Location","Calibration"],"calibrationType":2}"""
        val testing = Json.decodeFromString(ConfigFile.Companion.serializer(), testingJson)
        /**
         * fileName does not appear in the JSON; the value comes from the class itself.
         */
        assertEquals("testing.json", testing.fileName)
        /**
         * code is read into url, enabled into debug, port as is and calibrationType into version;
         * verbose and host keep their defaults.
         */
        assertEquals("run-7", testing.url)
        assertTrue(testing.debug)
        assertFalse(testing.verbose)
        assertEquals("0.0.0.0", testing.host)
        assertEquals(4000, testing.port)
        /**
         * The event object sets deferred and, through its trace key, logAnyway; instant and update
         * stay false.
         */
        assertTrue(testing.flags.deferred && !testing.flags.instant && !testing.flags.update && testing.flags.logAnyway)
        /**
         * The mixed names decode in order to CalibrationEntry constants held in items.
         */
        assertArrayEquals(arrayOf(CalibrationEntry.Location, CalibrationEntry.Calibration), testing.items)
        assertEquals(2, testing.version)
        /**
         * Encoding restores the wire names and leaves out defaults, giving the input back.
         */
        assertJson(testingJson, Json.encodeToString(ConfigFile.Companion.serializer(), testing))
        /**
         * Teleport is not a CalibrationEntry constant, so the list is refused.
         */
        assertRefused<SerializationException> {
            Json.decodeFromString(ConfigFile.Companion.serializer(), """{"mixed":["Location","Teleport"]}""")
        }

        // The runtime lookup (serializer<T>(), body<T>()) finds the same Companion serializers.
        assertSame(ConfigFile.Companion.serializer(), serializer(typeOf<ConfigFile>()))
        /**
         * The same instances are returned, so lookup by type uses the Companion serializers rather
         * than building new ones.
         */
        assertSame(ConnectionOptions.Companion.serializer(), serializer(typeOf<ConnectionOptions>()))
        assertSame(CalibrationEntry.Companion.serializer(), serializer(typeOf<CalibrationEntry>()))
    }

    @Test
    fun uploads() {
        // ScanCache sends the BLE records as a JSON list; unset battery and temperature are left out.
        val record = TelemetryRecord("b9407f30-f5f8-466e-aff9-25556b57fe6d")
        record.time = 1700000000000
        record.batt = 95
        // Only set properties are written: uuid, time and batt.
        val records = Json.encodeToString(ListSerializer(TelemetryRecord.Companion.serializer()), listOf(record))
        assertJson("""[{"uuid":"b9407f30-f5f8-466e-aff9-25556b57fe6d","time":1700000000000,"batt":95}]""", records)
        // The list decodes to an equal record.
        assertEquals(listOf(record), Json.decodeFromString(ListSerializer(TelemetryRecord.Companion.serializer()), records))
        // uuid is required.
        assertRefused<MissingFieldException> { Json.decodeFromString(TelemetryRecord.Companion.serializer(), """{"time":1}""") }

        // The signed packets of the usage logger and of the BLE telemetry.
        val logJson = """{"deviceId":"0123abcd","content":"Y29udGVudA==","apiKey":"k","signature":"#01abc"}"""
        assertJson(logJson, sent(UsageLog("0123abcd", "Y29udGVudA==", "k", "#01abc")))
        // UsageLog and UsageRecord produce identical JSON for the same four values.
        assertJson(logJson, sent(UsageRecord("0123abcd", "Y29udGVudA==", "k", "#01abc")))
        assertEquals("#01abc", received<UsageLog>(logJson).signature)
        assertEquals("Y29udGVudA==", received<UsageRecord>(logJson).content)
        // signature is required in UsageRecord, while the empty content is present and is not what
        // fails.
        assertRefused<MissingFieldException> {
            received<UsageRecord>("""{"deviceId":"0123abcd","content":"","apiKey":"k"}""")
        }
    }

    @Test
    fun localFiles() {
        // SensorReader's hardware report.
        val hardware = HardwareInfo(arrayListOf(SensorModuleInfo("accelerometer", "BMI160", "Bosch", 3)))
        val hardwareJson = Json.encodeToString(HardwareInfo.Companion.serializer(), hardware)
        assertJson("""{"sensors":[{"type":"accelerometer","name":"BMI160","vendor":"Bosch","version":3}]}""", hardwareJson)
        val module = Json.decodeFromString(HardwareInfo.Companion.serializer(), hardwareJson).sensors[0] as SensorModuleInfo
        assertEquals(3, module.revision)
        // A sensor entry without version is refused.
        assertRefused<MissingFieldException> {
            Json.decodeFromString(HardwareInfo.Companion.serializer(), """{"sensors":[{"type":"gyroscope","name":"n","vendor":"v"}]}""")
        }

        // The throttling timestamps in gipsth.dat: empty maps and zero times are left out.
        val state = TelemetryData()
        state.lastSeenMillis = 1700000000000
        @Suppress("UNCHECKED_CAST")
        (state.counters as MutableMap<String, Long>)["b1"] = 1700000000001
        val stateJson = Json.encodeToString(TelemetryData.Companion.serializer(), state)
        // lastSeenMillis is written as "handshake" and counters as "maps"; the zero total and the
        // empty maps are left out.
        assertJson("""{"handshake":1700000000000,"maps":{"b1":1700000000001}}""", stateJson)
        val read = Json.decodeFromString(TelemetryData.Companion.serializer(), stateJson)
        assertEquals(1700000000000, read.lastSeenMillis)
        // Absent fields read back as 0 and empty maps, matching the defaults of a new
        // TelemetryData.
        assertEquals(0L, read.totalMillis)
        assertEquals(mapOf("b1" to 1700000000001), read.counters)
        assertTrue(read.timings.isEmpty() && read.tags.isEmpty() && read.extras.isEmpty())
    }
}
