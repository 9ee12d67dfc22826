package com.fendano.smart_campus_flutter

import com.selrolix.mdk.SelroLix
import com.selrolix.mdk.SpatialManager
import com.selrolix.mdk.spatial.Coordinates
import com.selrolix.mdk.spatial.Region
import gips.handlers.deviceIdHandler
import gips.handlers.initHandler
import gips.handlers.requestRegionHandler
import gips.handlers.startScanHandler
import gips.handlers.stopScanHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import results.FlutterResult
import transport.LocationChannel

/**
 * The Flutter app's activity: the positioning plug-in's method channel. Each call from Dart goes
 * to its handler (off the main thread); the SDK's events go back to Dart on the same channel.
 */
class MainActivity : FlutterActivity() {

    /** The region requestRegion got; startScan localizes on it and stopScan stops it. */
    var region: Region? = null

    /** The way back to Dart for the SDK's events. */
    lateinit var channel: LocationChannel
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
        channel = LocationChannel(methodChannel)
        methodChannel.setMethodCallHandler { call, result ->
            val answer = FlutterResult(result)
            when (call.method) {
                "init" -> scope.launch { initHandler(this@MainActivity, answer, call) }
                "deviceId" -> scope.launch { deviceIdHandler(this@MainActivity, answer) }
                "requestRegion" -> scope.launch { requestRegionHandler(this@MainActivity, answer) }
                "startScan" -> scope.launch { startScanHandler(this@MainActivity, answer, call) }
                "stopScan" -> scope.launch { stopScanHandler(this@MainActivity, answer) }
                else -> result.notImplemented()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Asks the SDK for the campus region (tiles and buildings); once got, the same region is kept. */
    suspend fun requestRegion(): Region =
        region ?: SpatialManager.requestRegion(CAMPUS_SOUTH_WEST, CAMPUS_NORTH_EAST).also { region = it }

    /** Feeds the SDK from the sensor file named by the call's "file" argument instead of the device's sensors. */
    fun mockLocation(call: MethodCall) {
        SelroLix.setSensorFile(call.argument<String>("file")!!)
    }

    companion object {
        /** The plug-in's method channel. */
        const val CHANNEL = "gips"

        /** Corners of the campus area (longitude, latitude). */
        val CAMPUS_SOUTH_WEST = Coordinates(7.6850, 45.0690)
        val CAMPUS_NORTH_EAST = Coordinates(7.6870, 45.0710)
    }
}
