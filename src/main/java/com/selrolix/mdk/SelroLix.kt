/*
 * Serves as the library's single public entry point: one object that holds process-wide state and
 * passes calls on to the native core and the shared ApiClient. init prepares the device context
 * and the core, then runs renewActivation. That step sends a handshake, stores the returned core
 * configuration and calibration data, saves the settings as a header-plus-JSON file and hands each
 * setting to applySettings. When the server cannot be reached, it falls back to the core's stored
 * activation and the settings file on disk. Most setters need init first, several are gated by
 * License flags that a "license" setting replaces, and shutdown disposes the core and clears
 * per-run state so init can run again.
 */
package com.selrolix.mdk

import android.content.Context
import com.selrolix.SelroLixCore
import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.ApiClient
import com.selrolix.mdk.sensor.AtomicFileIo
import com.selrolix.mdk.sensor.BearerHeaderBuilder
import com.selrolix.mdk.sensor.AppInfo
import com.selrolix.mdk.sensor.ConfigFile
import com.selrolix.mdk.sensor.ConnectionOptions
import com.selrolix.mdk.sensor.DeviceInfo
import com.selrolix.mdk.sensor.DeviceContext
import com.selrolix.mdk.sensor.FileSensorSource
import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.HandshakeRequest
import com.selrolix.mdk.sensor.HandshakeResult
import com.selrolix.mdk.sensor.ScanCache
import com.selrolix.mdk.sensor.SensorBase
import com.selrolix.mdk.sensor.SessionGuard
import com.selrolix.mdk.sensor.TestCommandHandler
import com.selrolix.mdk.sensor.TelemetryData
import com.selrolix.mdk.sensor.ThrottlingOptions
import com.selrolix.mdk.sensor.TraceOptions
import com.selrolix.mdk.sensor.TraceSettingsStore
import com.selrolix.mdk.sensor.TraceUploadJob
import com.selrolix.mdk.sensor.UsageLogs
import com.selrolix.mdk.sensor.UsageLoggerOptions
import com.selrolix.mdk.sensor.WebApiError
import com.selrolix.mdk.util.ZipFile
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer
import okio.use
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Every native core call returns an int status where zero means success; a nonzero status is split
 * into its upper 16 bits and lower 16 bits for toCoreException, so 0x00030005 becomes (3, 5),
 * passed along with the core's last error message.
 */
object SelroLix {

    /** Root directory for persisted resources. */
    const val ROOT_DIR = "gipsmdk"

    /** Human-readable library name. */
    val libName: String
        get() = "SelroLix Mobile Development Kit"

    /** Library version string. */
    val libVersion: String
        get() = "3.4.2"

    // ── Internal infrastructure ───────────────────────────────────────────────

    /**
     * Default coroutine scope for library work, recreated on [init].
     */
    var defaultScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
        internal set

    /**
     * Becomes true only at the end of a successful init and goes back to false in shutdown;
     * assertInit checks it.
     */
    var isInitialized = false
        internal set

    /**
     * Read from the second line of the settings file when its first line is "1", then overwritten
     * from ApiClient after each successful handshake; tearDown clears it.
     */
    var deviceId: String? = null
        internal set

    /**
     * Filled lazily by getResourceBundles and set to null by shutdown, so the next call rescans
     * the work directory.
     */
    internal var resources: Map<String, ResourceBundle>? = null
    /**
     * Replaced only by the "properties" setting; until that setting is applied it stays null and
     * getResourceString returns null for every name.
     */
    internal var properties: Map<String, String>? = null
    /**
     * When set, getSensorReader returns it in place of the device's built-in reader.
     */
    private var sensorFile: FileSensorSource? = null
    var mockLocation: MockLocation? = null
        internal set
    /**
     * Changed only through setBackgroundMode, which requires the backgroundMode license flag.
     */
    internal var isBackgroundModeEnabled = false
    /**
     * Starts with every flag granted, because each License field defaults to true, until a
     * "license" setting replaces the whole object.
     */
    internal var license = License()

    // ── State ──────────────────────────────────────────────────────────────────

    /**
     * Sets the application version sent to the server.
     */
    fun setAppVersion(app_version: Int) {
        // Stored on the ApiClient companion, so it applies to every client instance and can be set
        // before init.
        ApiClient.clientVersion = app_version
    }

    /**
     * Resets the reader to use device built-in positioning.
     *
     * Use this to undo a previous call of [SelroLix.setMockLocation].
     */
    @Throws(SelroLixException.NotInitialized::class)
    fun resetMockLocation() {
        assertInit()
        // Without the mockLocation license flag the call returns silently, after init has already
        // been checked.
        if(license.mockLocation) {
            GipsLogger.writeLog('A', 16, "SelroLix.resetMockLocation()")
            mockLocation = null
        }
    }

    /**
     * Resets the active configuration profile of the core.
     *
     * Does nothing when the license does not allow changing the profile.
     */
    @Throws(SelroLixException.Busy::class, SelroLixException.Core::class, SelroLixException.NotInitialized::class)
    fun resetProfile() {
        // The busy check runs before the license check, so a busy session throws even when the
        // license would make this call do nothing.
        SessionGuard.assertNotBusy()
        if(license.changeProfile) {
            GipsLogger.writeLog('A', 16, "SelroLix.resetProfile()")
            // -2065428995 is the core parameter holding the profile name
            val gipsSetConfigParameter = SelroLixCore.instance.gipsSetConfigParameter(-2065428995, null)
            if (gipsSetConfigParameter != 0) {
                throw SelroLixException.Companion.toCoreException(gipsSetConfigParameter shr 16,
                    gipsSetConfigParameter and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
            }
        }
    }

    /**
     * Resets the file used as sensor reader instead of built-in sensors.
     *
     * @see SelroLix.setSensorFile
     */
    @Throws(SelroLixException.NotInitialized::class)
    fun resetSensorFile() {
        assertInit()
        // Clearing sensorFile makes getSensorReader fall back to DeviceContext.sensorReader.
        if(license.sensorFile) {
            GipsLogger.writeLog('A', 16, "SelroLix.resetSensorFile()")
            sensorFile = null
        }
    }

    /**
     * Resets internal throttling data when [code] matches the configured reset code.
     *
     * @throws SelroLixException.InvalidArgument when the code does not match and the
     * throttling settings require it.
     */
    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    fun resetThrottling(code: String? = null) {
        assertInit()
        // Without stored throttling options the call does nothing, whatever code is passed.
        val state = TraceSettingsStore.options
        if (state != null) {
            // The comparison includes nulls: when no resetCode is configured, the default null
            // argument matches and the state is reset.
            if(state.resetCode == code) {
                // A fresh TelemetryData discards the collected throttling data; the options,
                // including resetCode and resetThrow, stay as they were.
                TraceSettingsStore.state = TelemetryData()
                return
            }
            // A wrong code throws only when resetThrow is set; otherwise the call returns with the
            // state untouched.
            if(state.resetThrow) {
                throw SelroLixException.InvalidArgument("Invalid reset code")
            }
        }
    }

    /**
     * Clears the stored credentials and the current access token.
     *
     * @see SelroLix.setUser
     * @see SelroLix.requestAuthentication
     */
    fun resetUser() {
        // Does not require init, so it works before init and after shutdown.
        GipsLogger.writeLog('A', 16, "SelroLix.resetUser()")
        val api = ApiClient.defaultInstance
        api.clientId = null
        api.clientSecret = null
        // The token is cleared together with the credentials, so a token issued for the previous
        // user is not reused.
        api.token = null
    }

    /**
     * Enables or disables background mode for the current execution.
     *
     * Does nothing when the license does not allow background mode.
     */
    @Throws(SelroLixException.Busy::class, SelroLixException.NotInitialized::class)
    fun setBackgroundMode(enabled: Boolean) {
        // Busy state is checked first; without the backgroundMode license flag nothing changes and
        // nothing is logged.
        SessionGuard.assertNotBusy()
        if(license.backgroundMode) {
            GipsLogger.logAssert("SelroLix.setBackgroundMode($enabled)")
            // The flag lives only in memory; nothing here writes it to the settings file.
            isBackgroundModeEnabled = enabled
        }
    }

    /**
     * Sets a configuration parameter of the SelroLix core.
     *
     * @param param Core parameter identifier.
     * @param stringValue Parameter value, or null to reset it.
     */
    @Throws(SelroLixException.Busy::class, SelroLixException.Core::class, SelroLixException.NotInitialized::class)
    fun setConfigParameter(param: Int, stringValue: String?) {
        // No license flag is consulted here, unlike setProfile and resetProfile; only the busy
        // check guards the call.
        SessionGuard.assertNotBusy()
        GipsLogger.logAssert("SelroLix.setConfigParameter($param, $stringValue)")
        val gipsSetConfigParameter = SelroLixCore.instance.gipsSetConfigParameter(param, stringValue)
        if (gipsSetConfigParameter != 0) {
            throw SelroLixException.Companion.toCoreException(gipsSetConfigParameter shr 16,
                gipsSetConfigParameter and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
        }
    }

    /**
     * Sets a location that overrides device positioning.
     *
     * Does nothing when the license does not allow mock locations.
     *
     * @see SelroLix.resetMockLocation
     */
    @Throws(SelroLixException.NotInitialized::class)
    fun setMockLocation(location: Location) {
        assertInit()
        if(license.mockLocation) {
            // Only the longitude and latitude are logged, in that order.
            GipsLogger.logAssert("SelroLix.setMockLocation(${location.longitude}, ${location.latitude})")
            // The given location is wrapped as is; its offset fields start as NaN.
            mockLocation = MockLocation(location)
        }
    }

    /**
     * Enables or disables offline mode: while enabled, no request is sent to the server.
     */
    fun setOfflineMode(offline: Boolean) {
        GipsLogger.logAssert("SelroLix.setOfflineMode($offline)")
        // Stored on the ApiClient companion; renewActivation turns this flag into
        // ServerUnreachable, so init still succeeds from the local activation. shutdown sets it
        // back to false.
        ApiClient.offlineMode = offline
    }

    /**
     * Sets the configuration profile of the core.
     *
     * Does nothing when the license does not allow changing the profile.
     *
     * @param name Profile name.
     */
    @Throws(SelroLixException.Busy::class, SelroLixException.Core::class, SelroLixException.NotInitialized::class)
    fun setProfile(name: String) {
        SessionGuard.assertNotBusy()
        if(license.changeProfile) {
            GipsLogger.logAssert("SelroLix.setProfile($name)")
            // -2065428995 is the core parameter holding the profile name
            val gipsSetConfigParameter = SelroLixCore.instance.gipsSetConfigParameter(-2065428995, name)
            if (gipsSetConfigParameter != 0) {
                throw SelroLixException.Companion.toCoreException(gipsSetConfigParameter shr 16,
                    gipsSetConfigParameter and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
            }
        }
    }

    /**
     * Sets the file to be used as sensor source instead of built-in sensors.
     *
     * @param filename A file accessible to the application, containing the sensor data.
     * @param mockLocation Optional location attached to the file source.
     * @param relative When true, event timestamps are adjusted to current time.
     *
     * @see SelroLix.resetSensorFile
     */
    fun setSensorFile(filename: String, mockLocation: Location? = null, relative: Boolean = false) {
        assertInit()
        // Without the sensorFile license flag the call returns before the filename is validated.
        if(license.sensorFile) {
            if (filename.isBlank()) throw SelroLixException.InvalidArgument("filename cannot be blank")
            // Only existence is checked here, through okio's system file system, not readability
            // or content.
            if (!FileSystem.SYSTEM.exists(filename.toPath())) {
                throw SelroLixException.InvalidArgument("file $filename not found")
            }
            GipsLogger.logAssert("SelroLix.setSensorFile($filename, $relative)")
            // The mockLocation parameter shadows the object's property and goes only to
            // FileSensorSource; SelroLix.mockLocation is left unchanged.
            sensorFile = FileSensorSource(filename, mockLocation, relative)
        }
    }

    /**
     * Sets the username and password used to authenticate API calls.
     *
     * @param username Username to use for authentication.
     * @param password Password to use for authentication.
     */
    @Throws(SelroLixException.InvalidArgument::class)
    fun setUser(username: String, password: String) {
        // Blank means empty or whitespace only. Both values are validated before any state
        // changes, so a rejected call keeps the previous credentials.
        if (username.isBlank()) throw SelroLixException.InvalidArgument("username cannot be blank")
        if (password.isBlank()) throw SelroLixException.InvalidArgument("password cannot be blank")
        GipsLogger.logAssert("SelroLix.setUser($username, ***)")
        val api = ApiClient.defaultInstance
        api.clientId = username
        api.clientSecret = password
        // Clearing the token forces the next authenticated request to use the new credential pair.
        api.token = null
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    /**
     * Initializes the library and renews the activation with the server.
     *
     * @param devKey Developer key.
     * @param context Android [Context].
     * @return true when the activation was renewed online.
     */
    @Throws(
        SelroLixException.AlreadyInitialized::class,
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidContext::class
    )
    suspend fun init(devKey: String, reserved: String? = null, context: Any? = null): Boolean {
        // A second init needs a shutdown in between, because only shutdown resets isInitialized.
        if (isInitialized) {
            throw SelroLixException.AlreadyInitialized()
        }
        // Only the length is checked locally; any key of four or more characters is passed on to
        // the handshake.
        if (devKey.length < 4) {
            throw SelroLixException.InvalidArgument("devKey is not valid")
        }
        // A new scope replaces the previous defaultScope on every init.
        defaultScope = CoroutineScope(Dispatchers.Default)
        GipsLogger.writeLog('A', 16, "SelroLix.init()")
        // DeviceContext.initialize receives the context before its type is checked, so a null or
        // non-Context argument still reaches it before InvalidContext is thrown.
        DeviceContext.initialize(context)
        if (context !is Context) {
            throw SelroLixException.InvalidContext()
        }
        // The core receives DeviceContext.workDirPath, read after DeviceContext.initialize has
        // run, so these two calls must stay in this order.
        val gipsInit = SelroLixCore.instance.gipsInit(context, DeviceContext.workDirPath)
        if (gipsInit != 0) {
            throw SelroLixException.Companion.toCoreException(gipsInit shr 16, gipsInit and 0xffff,
                SelroLixCore.instance.gipsGetLastErrorMessage())
        }
        val gipsSetEventListener = SelroLixCore.instance.gipsSetEventListener(CoreEventListener)
        if (gipsSetEventListener != 0) {
            throw SelroLixException.Companion.toCoreException(gipsSetEventListener shr 16, gipsSetEventListener and 0xffff,
                SelroLixCore.instance.gipsGetLastErrorMessage())
        }
        // Both managers start before the handshake, because applySettings may enable
        // DeferredTracker and requestResourceFile queries SpatialManager while renewActivation
        // runs.
        SpatialManager.init()
        DeferredTracker.init()
        // A different developer key invalidates the current token
        val previousKey = ApiClient.appKey
        // Example: a previous key "abcd" and a new key "wxyz" drop the token; on first use
        // (previous key null), or with the same key, the token is kept.
        if (previousKey != null && devKey != previousKey) {
            ApiClient.defaultInstance.token = null
        }
        ApiClient.appKey = devKey
        try {
            // Leftover tmp_ files from an interrupted write, and entries listed in toremove, are
            // cleared before the handshake writes new files.
            deleteTemporaryFiles()
            deleteFilesToRemove()
            // Passing true lets applySettings download resource files; requestAuthentication
            // passes false.
            val activated = renewActivation(true)
            // Set only after renewActivation returns normally, so a failed activation leaves the
            // library uninitialized.
            isInitialized = true
            return activated
        } catch (e: Exception) {
            // On any failure the core is disposed so a later init can start over. The original
            // exception is rethrown, unless dispose itself fails, in which case the dispose error
            // replaces it.
            val gipsDispose = SelroLixCore.instance.gipsDispose()
            if (gipsDispose == 0) {
                throw e
            }
            throw SelroLixException.Companion.toCoreException(gipsDispose shr 16, gipsDispose and 0xffff,
                SelroLixCore.instance.gipsGetLastErrorMessage())
        }
    }

    /**
     * Shuts down the library.
     *
     * Application should call this method before finishing its lifecycle.
     */
    fun shutdown() {
        // The busy check comes first, so a shutdown during an active session throws and changes
        // nothing.
        SessionGuard.assertNotBusy()
        GipsLogger.writeLog('A', 16, "SelroLix.shutdown()")
        // A failed dispose throws before any Kotlin-side state is cleared, so isInitialized stays
        // true.
        val gipsDispose = SelroLixCore.instance.gipsDispose()
        if (gipsDispose != 0) {
            throw SelroLixException.Companion.toCoreException(gipsDispose shr 16, gipsDispose and 0xffff,
                SelroLixCore.instance.gipsGetLastErrorMessage())
        }
        val socket = TestCommandHandler.server
        if (socket != null) {
            // Tracking is switched off before the socket closes, and a close failure does not stop
            // the rest of the cleanup.
            TestCommandHandler.tracking = false
            try {
                socket.close()
            } catch (e: Throwable) {
                // errors while closing the test socket are ignored
            }
            // The server is nulled before its scope and selector manager are shut, so a later
            // shutdown skips this block.
            TestCommandHandler.server = null
            TestCommandHandler.scope.cancel()
            TestCommandHandler.selectorManager.close()
        }
        SpatialManager.shutdown()
        UsageLogs.usageLogFile = null
        ScanCache.config = null
        InstantTracker.shutdown()
        DeferredTracker.shutdown()

        // Offline mode, sensor file, mock location and the resource cache return to their
        // defaults; credentials, deviceId, properties and license are not touched here, and
        // tearDown handles the device id and credentials.
        ApiClient.offlineMode = false
        this.sensorFile = null
        this.mockLocation = null
        this.resources = null
        this.isInitialized = false
    }

    /**
     * Resets the device identity, the ApiClient token, credentials, device id and server URL, and
     * the ScanCache counters and maps; it leaves the core and isInitialized alone.
     */
    internal fun tearDown() {
        deviceId = null
        val api = ApiClient.defaultInstance
        api.token = null
        api.tokenExpiry = 0L
        api.clientId = null
        api.clientSecret = null
        api.deviceId = null
        // The server URL returns to the client's defaultServerUrl.
        api.serverUrl = api.defaultServerUrl
        ScanCache.batchSize = 0
        ScanCache.maxQueue = 0
        ScanCache.lastFlush = 0L
        ScanCache.addressToUuid.clear()
        ScanCache.entries.clear()
    }

    /**
     * The shared precondition for public calls that need a running library; it throws as soon as
     * isInitialized is false.
     */
    @Throws(SelroLixException.NotInitialized::class)
    internal fun assertInit() {
        if (!isInitialized) throw SelroLixException.NotInitialized()
    }

    // ── Properties / resources ────────────────────────────────────────────────

    @Throws(SelroLixException.NotInitialized::class)
    fun getResourceBundle(name: String): ResourceBundle? {
        assertInit()
        // Goes through the cached map, so a bundle added to the directory after the first scan is
        // only seen once shutdown clears the cache.
        return getResourceBundles()[name]
    }

    /**
     * Returns the resource bundles stored in the root directory, loading them on first use.
     */
    @Throws(SelroLixException.NotInitialized::class)
    fun getResourceBundles(): Map<String, ResourceBundle> {
        assertInit()
        // The cached map is returned as is; the directory is scanned only while the cache is null.
        val current = resources
        if (current != null) {
            return current
        }
        // Lists only the work directory itself. requestResourceFile unpacks each bundle into a
        // directory whose name ends in ".res", which is what this filter matches.
        val map = FileSystem.SYSTEM.list(DeviceContext.workDirPath.toPath())
            .asSequence()
            .filter { it.name.endsWith(".res") }
            .map { file ->
                // file names have the form <name>.<version>.res
                val dot = file.name.lastIndexOf('.', file.name.length - 5)
                // Example: "maps.12.res" has length 11; the backward search for '.' starts at
                // index 6 and finds index 4, so bundleName is "maps" and the version is
                // substring(5, 7) = "12". Dots earlier in a name stay part of the bundle name.
                val bundleName = file.name.substring(0, dot)
                val version = file.name.substring(dot + 1, file.name.length - 4)
                // toUInt accepts digits only, so every ".res" entry must carry a numeric version;
                // if two entries share a bundle name, toMap keeps the one listed last.
                bundleName to ResourceBundle(bundleName, file.toString(), version.toUInt())
            }
            .toMap()
        resources = map
        return map
    }

    @Throws(SelroLixException.NotInitialized::class)
    fun getResourceString(name: String): String? {
        assertInit()
        // Properties come only from the "properties" setting; an unknown name gives null.
        return this.properties?.get(name)
    }

    internal fun getSensorReader(): SensorBase {
        // A configured sensor file always takes precedence over the device reader.
        return sensorFile ?: DeviceContext.sensorReader
    }

    /**
     * Renews the activation with the server.
     */
    @Throws(SelroLixException.NotInitialized::class)
    suspend fun requestAuthentication(): Boolean {
        // Requires init, unlike the call from init, which runs renewActivation before
        // isInitialized is set.
        assertInit()
        GipsLogger.writeLog('A', 16, "SelroLix.requestAuthentication()")
        // Passing false means stored settings are applied but no resource files are downloaded.
        return renewActivation(false)
    }

    /**
     * Performs the handshake with the server and applies the returned configuration,
     * calibration data and settings. When the server cannot be reached, the locally
     * stored activation and settings are used.
     *
     * @return true when the handshake succeeded.
     */
    @OptIn(ExperimentalEncodingApi::class)
    internal suspend fun renewActivation(initializing: Boolean, clientTag: String? = null): Boolean {
        // While TraceSettingsStore reports that it is within its window, the call returns false at
        // once, without contacting the server or reading local files.
        if (TraceSettingsStore.isWithinWindow()) {
            return false
        }
        val fileSystem = FileSystem.SYSTEM
        // Stays 0 when no settings file exists or its first line is not "1"; later steps use it to
        // decide whether stored settings are reapplied.
        var settingsVersion = 0u
        val coreConfigFile = "${DeviceContext.workDirPath}/gipscore.cfg".toPath()
        val settingsFile = "${DeviceContext.workDirPath}/gipsmdk.cfg".toPath()
        val tmpSettingsFile = "${DeviceContext.workDirPath}/tmp_gipsmdk.cfg".toPath()
        try {
            // The device description is sent as registration only on first run, while no settings
            // file exists yet.
            val registration: String?
            if (!fileSystem.exists(settingsFile)) {
                registration = DeviceContext.sensorDescription
            } else {
                fileSystem.source(settingsFile).buffer().use { source ->
                    if (source.readUtf8Line() == "1") {
                        deviceId = source.readUtf8Line()
                        // A missing third line gives 0u, while a non-numeric one makes toUInt
                        // throw.
                        settingsVersion = source.readUtf8Line()?.toUInt() ?: 0u
                    }
                }
                registration = null
            }
            // The core version and build number are joined with '#'.
            val coreVersion = "${SelroLixCore.instance.gipsGetVersion()}#${SelroLixCore.instance.gipsGetBuildNumber()}"
            // The core returns values through one-element arrays, with the int result reporting
            // success.
            val configVersionOut = intArrayOf(0)
            val gipsGetConfigurationVersion = SelroLixCore.instance.gipsGetConfigurationVersion(configVersionOut)
            if (gipsGetConfigurationVersion != 0) {
                throw SelroLixException.Companion.toCoreException(gipsGetConfigurationVersion shr 16,
                    gipsGetConfigurationVersion and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
            }
            val configVersion = configVersionOut[0]
            val calibrationVersionOut = intArrayOf(0)
            val gipsGetModelCalibrationVersion = SelroLixCore.instance.gipsGetModelCalibrationVersion(calibrationVersionOut)
            if (gipsGetModelCalibrationVersion != 0) {
                throw SelroLixException.Companion.toCoreException(gipsGetModelCalibrationVersion shr 16,
                    gipsGetModelCalibrationVersion and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
            }
            val calibrationVersion = calibrationVersionOut[0]
            val api = ApiClient.defaultInstance
            // The request reports the configuration, settings and calibration versions held
            // locally, so the server can compare them with its own.
            val request = HandshakeRequest(
                AppInfo(DeviceContext.sdkVersion, coreVersion, clientTag),
                DeviceInfo(DeviceContext.androidId, DeviceContext.model, DeviceContext.manufacturer, registration),
                configVersion,
                settingsVersion.toInt(),
                calibrationVersion
            )

            val endpoint = "Mobile/Handshake"
            // Both offline conditions are turned into ServerUnreachable, which the outer catch
            // handles as the local fallback instead of an error.
            try {
                if (ApiClient.offlineMode) {
                    throw SelroLixException.Network.OfflineMode()
                }
                if (!DeviceContext.hasInternet) {
                    throw SelroLixException.Network.NoInternet()
                }
            } catch (e: Exception) {
                throw SelroLixException.Network.ServerUnreachable(e)
            }
            // The token is fetched before the post; any exception from it other than
            // ServerUnreachable leaves renewActivation.
            val token = api.fetchToken()
            val response = try {
                api.httpClient.post {
                    method = HttpMethod.Post
                    url("https://api.positioning.example/api/$endpoint")
                    contentType(ContentType.Application.Json)
                    setBody(request)
                    headers(BearerHeaderBuilder(token))
                }
            } catch (e: Exception) {
                // Transport failures are mapped by DeviceContext.toNetworkException; only a mapped
                // ServerUnreachable reaches the local fallback.
                throw DeviceContext.toNetworkException(e)
            }
            // Example: status 503 throws ServerError with the status text, while 555 makes the
            // body be read as a WebApiError and converted by code and message.
            if (!response.status.isSuccess()) {
                // API errors come with status 555 and a WebApiError body
                if (response.status.value != 555) {
                    throw SelroLixException.Network.ServerError(endpoint, response.status.toString())
                }
                val error = response.body<WebApiError>()
                throw SelroLixException.Companion.toNetworkException(error.code, error.message)
            }
            val result = response.body<HandshakeResult>()

            // A server config version of 0 deletes the local config file and reloads the core only
            // when the core had a nonzero version; when both are 0, nothing happens.
            if (result.configVersion == 0) {
                if (configVersion != 0) {
                    fileSystem.delete(coreConfigFile)
                    val gipsReloadConfiguration = SelroLixCore.instance.gipsReloadConfiguration()
                    if (gipsReloadConfiguration != 0) {
                        throw SelroLixException.Companion.toCoreException(gipsReloadConfiguration shr 16,
                            gipsReloadConfiguration and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
                    }
                }
            } else {
                // A nonzero version without configFile data leaves the current configuration in
                // place.
                val configData = result.configFile
                if (configData != null) {
                    // The decoded bytes are written atomically before the reload, so the core
                    // reads a complete file.
                    AtomicFileIo.writeFileAtomically(coreConfigFile, Base64.decode(configData))
                    val gipsReloadConfiguration = SelroLixCore.instance.gipsReloadConfiguration()
                    if (gipsReloadConfiguration != 0) {
                        throw SelroLixException.Companion.toCoreException(gipsReloadConfiguration shr 16,
                            gipsReloadConfiguration and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
                    }
                }
            }
            if (result.modelCalibrationVersion == 0) {
                if (calibrationVersion != 0) {
                    // Version 0 with null data clears the core's calibration; this happens only
                    // when the core had a nonzero calibration version.
                    val gipsSetModelCalibrationData = SelroLixCore.instance.gipsSetModelCalibrationData(0, null)
                    if (gipsSetModelCalibrationData != 0) {
                        throw SelroLixException.Companion.toCoreException(gipsSetModelCalibrationData shr 16,
                            gipsSetModelCalibrationData and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
                    }
                }
            } else {
                val calibrationData = result.modelCalibrationData
                if (calibrationData != null) {
                    val bytes = Base64.decode(calibrationData)
                    val gipsSetModelCalibrationData =
                        SelroLixCore.instance.gipsSetModelCalibrationData(result.modelCalibrationVersion, bytes)
                    if (gipsSetModelCalibrationData != 0) {
                        throw SelroLixException.Companion.toCoreException(gipsSetModelCalibrationData shr 16,
                            gipsSetModelCalibrationData and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
                    }
                }
            }

            val activeClient = ApiClient.defaultInstance
            // The device id is taken from the client after the handshake and becomes the value
            // written to the settings header.
            deviceId = activeClient.deviceId
            val storedDeviceId = deviceId
            if (result.settingsVersion == 0) {
                // A header-only file with version 0 is written when the local file had a version
                // or no device id is known; otherwise the existing file is left as is.
                if (settingsVersion != 0u || storedDeviceId == null) {
                    // Writing to tmp_ and then calling atomicMove leaves either the old file or
                    // the complete new one; deleteTemporaryFiles in init removes a leftover
                    // temporary file.
                    fileSystem.sink(tmpSettingsFile).buffer().use { sink ->
                        sink.writeUtf8("1\n")
                        sink.writeUtf8("${activeClient.deviceId}\n")
                        sink.writeUtf8("0\n")
                    }
                    FileSystem.SYSTEM.atomicMove(tmpSettingsFile, settingsFile)
                }
            } else {
                @Suppress("UNCHECKED_CAST")
                val settings = result.settings as Map<String, String>?
                if (settings == null) {
                    // A server version without a settings map reuses the local file when its
                    // version is nonzero; otherwise no settings are applied.
                    if (settingsVersion != 0u) {
                        readAndApplySettings(fileSystem, settingsFile, initializing)
                    }
                } else {
                    // The map is saved as JSON after the three header lines, the form
                    // readAndApplySettings expects.
                    val json = Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), settings)
                    fileSystem.sink(tmpSettingsFile).buffer().use { sink ->
                        sink.writeUtf8("1\n")
                        sink.writeUtf8("${activeClient.deviceId}\n")
                        sink.writeUtf8("${result.settingsVersion}\n")
                        sink.writeUtf8(json)
                    }
                    FileSystem.SYSTEM.atomicMove(tmpSettingsFile, settingsFile)
                    // The settings are applied only after the new file is in place.
                    applySettings(settings, initializing)
                }
            }
            // Called only on the online success path; the local fallback below does not call it.
            TraceSettingsStore.touch()
            return true
        } catch (e: SelroLixException.Network.ServerUnreachable) {
            // fall back to the local activation below
        }
        // Reached only through ServerUnreachable; the core reports its last activation time.
        val activationTime = longArrayOf(0L)
        val gipsGetActivationTime = SelroLixCore.instance.gipsGetActivationTime(activationTime)
        if (gipsGetActivationTime != 0) {
            throw SelroLixException.Companion.toCoreException(gipsGetActivationTime shr 16,
                0xffff and gipsGetActivationTime, SelroLixCore.instance.gipsGetLastErrorMessage())
        }
        // A zero time means the core was never activated, so an offline start without an earlier
        // activation fails.
        if (activationTime[0] == 0L) {
            throw SelroLixException.ActivationRequired()
        }
        if (settingsVersion != 0u) {
            // Stored settings are reapplied with downloadResources false, because the server is
            // not reachable.
            readAndApplySettings(fileSystem, settingsFile, false)
        }
        // false tells the caller that the activation was not renewed online.
        return false
    }

    // ── Settings ──────────────────────────────────────────────────────────────

    /**
     * Reads the settings file (three header lines followed by the JSON settings) and applies it.
     */
    private suspend fun readAndApplySettings(fileSystem: FileSystem, file: Path, downloadResources: Boolean) {
        // Expects the layout written by renewActivation; a file holding only the header leaves an
        // empty JSON string, which decodeFromString rejects.
        fileSystem.source(file).buffer().use { source ->
            source.readUtf8Line()
            source.readUtf8Line()
            source.readUtf8Line()
            val json = source.readUtf8()
            val settings = Json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), json)
            applySettings(settings, downloadResources)
        }
    }

    private suspend fun applySettings(settings: Map<String, String>, downloadResources: Boolean) {
        // Settings are handled in map order, each key in its own try, so a bad value is logged and
        // the other keys still apply; unknown keys are ignored.
        for ((key, value) in settings) {
            try {
                when (key) {
                    "resources" -> {
                        // Resource downloads happen only when downloadResources is true; otherwise
                        // the bundles already on disk stay.
                        if (downloadResources) {
                            val files = Json.decodeFromString(ListSerializer(ResourceFile.serializer()), value)
                            for (file in files) {
                                // An exception from one file ends the loop over the remaining
                                // files in this list, but the per-key catch lets the other
                                // settings continue.
                                requestResourceFile(file)
                            }
                        }
                    }
                    "deferred_tracking" -> {
                        val options = Json.decodeFromString(DeferredTracker.Options.serializer(), value)
                        DeferredTracker.enableInternal(options)
                    }
                    "instant_tracking" -> {
                        val options = Json.decodeFromString(InstantTracker.Options.serializer(), value)
                        InstantTracker.enableInternal(options)
                    }
                    "testing" -> {
                        TestCommandHandler.restoreOptions(Json.decodeFromString(ConfigFile.Companion.serializer(), value))
                    }
                    "tracing" -> {
                        val traceOptions = Json.decodeFromString(TraceOptions.Companion.serializer(), value)
                        GipsLogger.settings = traceOptions
                        // A nonzero remote value starts the upload in a new IO scope that does not
                        // depend on defaultScope, and shutdown does not cancel it.
                        if (traceOptions.remote != 0) {
                            CoroutineScope(Dispatchers.IO).launch {
                                TraceUploadJob(traceOptions).run()
                            }
                        }
                    }
                    "properties" -> {
                        // The nullable serializer lets the JSON value null set properties back to
                        // null.
                        properties = Json.decodeFromString(
                            MapSerializer(String.serializer(), String.serializer()).nullable, value)
                    }
                    "throttling" -> {
                        TraceSettingsStore.initialize(Json.decodeFromString(ThrottlingOptions.Companion.serializer(), value))
                    }
                    "usage_logger" -> {
                        UsageLogs.sendUsageLogs(Json.decodeFromString(UsageLoggerOptions.Companion.serializer(), value))
                    }
                    "license" -> {
                        // The whole License is replaced; fields missing from the JSON take their
                        // default of true.
                        license = Json.decodeFromString(License.serializer(), value)
                    }
                    "ble_telemetry" -> {
                        // Cleared again by shutdown.
                        ScanCache.config = Json.decodeFromString(ConnectionOptions.Companion.serializer(), value)
                    }
                }
            } catch (e: Exception) {
                // The failing key is included in the log so the bad setting can be identified.
                GipsLogger.logError("Failed to apply setting $key", e)
            }
        }
    }

    /**
     * Downloads and unpacks a resource file when the local copy is older than [file].
     */
    private suspend fun requestResourceFile(file: ResourceFile) {
        // Looks for an existing entry named with the file name plus "." and ending in ".res";
        // currentVersion is 0 when none exists.
        val current = SpatialManager.findVersionedFile(file.name + ".", ".res")
        val currentVersion = current?.version ?: 0u
        // Example: local version 3 and requested 5 trigger a download, while a local 5 skips it. A
        // ResourceFile without a version defaults to UInt.MAX_VALUE and is always fetched unless
        // the local copy already carries that value.
        if (currentVersion >= file.version) {
            return
        }
        val response = try {
            ApiClient.defaultInstance.sendRequest("https://api.positioning.example/api", "Mobile/DownloadResourceFile") {
                parameters.append("name", file.name)
                // The locally held version is sent, or 0 when no copy exists.
                parameters.append("version", currentVersion.toString())
            }
        } catch (e: SelroLixException.Network.ServerUnreachable) {
            // without a local copy the failure is reported
            if (currentVersion == 0u) {
                throw e
            }
            return
        }
        // Any status other than OK leaves the local files untouched and returns quietly.
        if (response.status == HttpStatusCode.OK) {
            val fileSystem = FileSystem.SYSTEM
            // The new directory is named with the version from the response metadata, not with
            // file.version.
            val version = SpatialManager.getVersionFromMetadata(response)
            val dirName = "${DeviceContext.workDirPath}/${file.name}.$version.res"
            val dir = dirName.toPath()
            val zipName = dirName + ".zip"
            val zip = zipName.toPath()
            // The zip is written next to the target directory, unpacked, then deleted. The old
            // copy is removed last, so an exception in an earlier step leaves it in place.
            AtomicFileIo.copyFile(zip, response)
            fileSystem.createDirectories(dir)
            ZipFile.unzip(zipName, dirName)
            fileSystem.delete(zip)
            if (current != null) {
                fileSystem.deleteRecursively(current.path)
            }
        }
    }

    // ── Files ─────────────────────────────────────────────────────────────────

    /**
     * Deletes the files listed in the "toremove" file, then the list itself.
     */
    private fun deleteFilesToRemove() {
        val fileSystem = FileSystem.SYSTEM
        // Each line of the list names a path relative to the work directory.
        val listFile = "${DeviceContext.workDirPath}/toremove".toPath()
        if (fileSystem.exists(listFile)) {
            fileSystem.source(listFile).buffer().use { source ->
                while (true) {
                    val item = source.readUtf8Line() ?: break
                    val file = "${DeviceContext.workDirPath}/$item".toPath()
                    // Missing entries are skipped, and directories are deleted with their
                    // contents.
                    if (fileSystem.exists(file)) {
                        fileSystem.deleteRecursively(file)
                    }
                }
            }
            // The list is removed only after every line has been processed; an exception midway
            // leaves it for the next init.
            fileSystem.delete(listFile)
        }
    }

    private fun deleteTemporaryFiles() {
        val fileSystem = FileSystem.SYSTEM
        // The tmp_ prefix matches the temporary settings file that renewActivation writes before
        // its atomic move.
        val files = fileSystem.list(DeviceContext.workDirPath.toPath()).filter { it.name.startsWith("tmp_") }
        // Sorting by name gives a fixed deletion order.
        for (file2 in files.sortedBy { it.name }) {
            fileSystem.delete(file2)
        }
    }

    // ── Types ─────────────────────────────────────────────────────────────────

    @Serializable
    data class ResourceFile(
        val name: String,
        @SerialName("version") val version: UInt = UInt.MAX_VALUE
    )

    /**
     * Every flag defaults to true, so any field missing from the license JSON grants that feature.
     */
    @Serializable
    class License(
        @SerialName("deferredTracking") val deferredTracking: Boolean = true,
        @SerialName("instantTracking") val instantTracking: Boolean = true,
        @SerialName("mockLocation") val mockLocation: Boolean = true,
        @SerialName("sensorFile") val sensorFile: Boolean = true,
        @SerialName("backgroundMode") val backgroundMode: Boolean = true,
        @SerialName("changeProfile") val changeProfile: Boolean = true,
    )

    /**
     * Wraps the location as given; setMockLocation creates it and resetMockLocation or shutdown
     * discards it.
     */
    class MockLocation(location: Location) {

        val location: Location

        init {
            this.location = location
        }

        /**
         * Both offsets start as NaN, and nothing in this object assigns them.
         */
        var diffLongitude = Double.NaN
        var diffLatitude = Double.NaN

    }

}
