package gips.handlers

import com.fendano.smart_campus_flutter.MainActivity
import com.selrolix.mdk.SelroLix

/**
 * Sends the device id the SDK got from the server to Dart over the activity's channel (null
 * before init). Runs on the main thread.
 */
fun fetchDeviceId(activity: MainActivity) {
    activity.channel.send("deviceId", SelroLix.deviceId)
}
