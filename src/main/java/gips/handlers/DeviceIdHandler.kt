/*
 * Runs fetchDeviceId on the main dispatcher and answers the Flutter call with null on success, or
 * with a GiPS ERROR carrying the exception message.
 */
package gips.handlers

import android.util.Log
import com.fendano.smart_campus_flutter.MainActivity
import results.FlutterResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deviceIdHandler(activity: MainActivity, result: FlutterResult) {
    try {
        Log.i("GiPS", "GiPS get deviceID")
        // withContext suspends until fetchDeviceId returns, so success is sent only after it
        // finishes.
        withContext(Dispatchers.Main) {
            fetchDeviceId(activity)
        }
        result.success(null)
    } catch (e: Exception) {
        Log.e("GiPS", "GiPS Error: ${e.message}")
        result.error("GiPS ERROR", e.message, null)
    }
}
