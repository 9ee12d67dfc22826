/*
 * Stops localization on the region in activity.region, which requestRegionHandler sets. Does
 * nothing if no region is stored, then answers null.
 */
package gips.handlers

import android.util.Log
import com.fendano.smart_campus_flutter.MainActivity
import results.FlutterResult

suspend fun stopScanHandler(activity: MainActivity, result: FlutterResult) {
    try {
        activity.region?.stopLocalization()
        result.success(null)
    } catch (e: Exception) {
        Log.e("GiPS", "GiPS Error: ${e.message}")
        result.error("GiPS ERROR", e.message, null)
    }
}
