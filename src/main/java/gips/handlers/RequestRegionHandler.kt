/*
 * Asks the activity for a region and stores it in activity.region, where stopScanHandler reads it.
 * Answers true, or an error whose code is the exception message.
 */
package gips.handlers

import android.util.Log
import com.fendano.smart_campus_flutter.MainActivity
import results.FlutterResult

suspend fun requestRegionHandler(activity: MainActivity, result: FlutterResult) {
    try {
        Log.i("GiPS", "requestRegion")
        val res = activity.requestRegion()
        activity.region = res
        result.success(true)
    } catch (e: Exception) {
        Log.e("GiPS", "GiPS error for requestRegion: ${e.message}")
        // If the exception has no message, e.message.toString() gives the text "null".
        result.error(
            e.message.toString(),
            "GiPS error for requestRegion: ${e.message}",
            e
        )
    }
}
