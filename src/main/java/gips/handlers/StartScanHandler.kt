/*
 * Starts localization. If a file argument is present, the location is mocked first; then a region
 * is requested and started with a GeofenceListener bound to the activity's channel.
 */
package gips.handlers

import android.util.Log
import com.fendano.smart_campus_flutter.MainActivity
import geofence.GeofenceListener
import results.FlutterResult
import org.json.JSONObject
import io.flutter.plugin.common.MethodCall

suspend fun startScanHandler(activity: MainActivity, result: FlutterResult, call: MethodCall) {
    try {
        Log.i("GiPS", "startScan")
        // Mock the location only when a "file" argument was passed
        if(
            when (call.arguments) {
                null -> false
                is Map<*, *> -> (call.arguments as Map<*, *>).containsKey("file")
                is JSONObject -> (call.arguments as JSONObject).has("file")
                else -> throw ClassCastException()
            }
        ){
            // Mocking runs before requestRegion, so the region is requested after the location is
            // mocked.
            activity.mockLocation(call)
        }
        val region = activity.requestRegion()
        val listener = GeofenceListener(activity.channel, region)
        region.startLocalization(listener)
        result.success(true)
    } catch (e: Exception) {
        Log.e("GiPS", "GiPS Error: ${e.message}")
        result.error("GiPS ERROR", e.message, e)
    }
}
