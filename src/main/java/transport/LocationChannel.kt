package transport

import android.util.Log
import io.flutter.plugin.common.MethodChannel

/**
 * The way back to Dart: what the SDK reports (device id, geofences, calibration, errors) goes to
 * Dart as a method call on the plug-in's channel. Call it on the main thread, as the engine wants.
 */
class LocationChannel(private val channel: MethodChannel) {

    fun send(method: String, arguments: Any?) {
        Log.i("GiPS", "GiPS to Dart: $method")
        channel.invokeMethod(method, arguments)
    }
}
