/*
 * Initializes SelroLix once with the devKey call argument and answers true. A repeated call
 * answers true without initializing again, and any exception becomes a GiPS ERROR with the
 * exception as details.
 */
package gips.handlers

import android.util.Log
import com.selrolix.mdk.SelroLix
import com.fendano.smart_campus_flutter.MainActivity
import results.FlutterResult
import io.flutter.plugin.common.MethodCall

suspend fun initHandler(activity: MainActivity, result: FlutterResult, call: MethodCall) {
    try {
        if(SelroLix.isInitialized) {
            Log.i("GiPS","GiPS already initialized")
            result.success(true)
        }
        else {
            // A missing devKey makes !! throw NullPointerException, which the catch turns into an
            // error result.
            val devKey = call.argument<String?>("devKey")!!
          SelroLix.init(devKey, context = activity)
            Log.i("GiPS", "GiPS has been initialized")
            result.success(true)
        }
    } catch (e: Exception) {
        Log.e("GiPS", "GiPS has not been initialized")
        result.error("GiPS ERROR", e.message, e)
    }
}
