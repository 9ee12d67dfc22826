package com.selrolix.mdk

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.ApiClient
import com.selrolix.mdk.sensor.CalibrationMode
import com.selrolix.mdk.sensor.TelemetryData
import com.selrolix.mdk.sensor.TraceSettingsStore
import com.selrolix.mdk.spatial.Building
import com.selrolix.mdk.spatial.Coordinates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sdkserver.SdkServer
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.time.Clock

/** The web API stand-in, started once; the SDK reaches it through selrolix.serverUrl. */
object StandInServer {
    val server: SdkServer by lazy {
        SdkServer(SdkServer.defaultDataFile()).start().also {
            System.setProperty("selrolix.serverUrl", it.url())
        }
    }
}

/**
 * Common set-up of the SDK tests: the web API stand-in, a device id, an empty work folder, and
 * the clean-up of the SDK's process-wide state after each test.
 */
abstract class SdkTestBase {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val server: SdkServer get() = StandInServer.server

    /** Listener calls run in order on one thread. */
    protected val events = RecordingListener()
    protected val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    @Before
    fun setUpSdk() {
        server.url()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        File(app.getExternalFilesDir(null), SelroLix.ROOT_DIR).deleteRecursively()
        // the device is online
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun tearDownSdk() {
        CalibrationMode.pending = null
        CalibrationMode.current = CalibrationMode.NONE
        if (SelroLix.isInitialized) SelroLix.shutdown()
        SelroLix.tearDown()
        ApiClient.appKey = null
        ApiClient.offlineMode = false
        TraceSettingsStore.options = null
        TraceSettingsStore.state = TelemetryData()
        CoreEventListener.stop()
    }

    /**
     * The state a successful activation with the developer key leaves in the API client: a valid
     * token and the device id the server gave. The activation itself (Authenticate, the core's
     * activation key) is the licence check and is not passed here.
     */
    protected fun afterActivation() {
        val api = ApiClient.defaultInstance
        api.token = "stand-in.token.after-activation"
        api.tokenExpiry = Clock.System.now().epochSeconds + 3600
        api.deviceId = "device-1"
    }

    /** Initializes the SDK from the post-activation state; the handshake runs against the stand-in. */
    protected fun initActivated(): Boolean {
        afterActivation()
        return runBlocking { SelroLix.init(DEV_KEY, context = app) }
    }

    /** Writes a sensor file (one record per line) into the app's files folder. */
    protected fun sensorFile(name: String, lines: List<String>): String {
        val file = File(app.filesDir, name)
        file.writeText(lines.joinToString("\n", postfix = "\n"))
        return file.path
    }

    companion object {
        const val DEV_KEY = "campus-dev-key"

        /** South-west and north-east corners of the campus area served by the stand-in (one tile). */
        val SW = Coordinates(7.6850, 45.0690)
        val NE = Coordinates(7.6870, 45.0710)

        /** A location record of a sensor file: latitude, longitude, accuracy and height. */
        fun location(ts: Int, lat: Double, lon: Double, height: Double) = "S;$ts;0;0;$lat;$lon;3.0;$height;1.0;0.0;"
    }
}

/** Records the listener calls as text lines, in order. */
class RecordingListener : LocationListener {
    private val queue = LinkedBlockingQueue<String>()
    val seen = ArrayList<String>()

    override suspend fun onCalibrationRequest(types: Array<CalibrationType>) {
        queue.add("calibration:" + types.joinToString(","))
    }

    override suspend fun onException(exception: SelroLixException) {
        queue.add("exception:" + exception.javaClass.simpleName + ":" + exception.message)
    }

    override suspend fun onLocationUpdated(location: Location) {
        queue.add("location:%.4f,%.4f,%d".format(location.latitude, location.longitude, location.level))
    }

    override suspend fun onLevelChanged(level: Int) {
        queue.add("level:$level")
    }

    override suspend fun onBuildingChanged(building: Building?) {
        queue.add("building:" + building?.id)
    }

    override suspend fun onGeofenceEnter(geofence: String, value: Float) {
        queue.add("enter:$geofence")
    }

    override suspend fun onGeofenceExit(geofence: String, value: Float) {
        queue.add("exit:$geofence")
    }

    /** Waits until [event] has been recorded; returns everything recorded so far. */
    fun await(event: String, seconds: Long = 20): List<String> {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (event !in seen) {
            val left = deadline - System.nanoTime()
            val next = queue.poll(maxOf(left, 0), TimeUnit.NANOSECONDS) ?: throw AssertionError("No $event; got $seen")
            seen.add(next)
        }
        return seen
    }
}
