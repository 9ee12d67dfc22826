package com.fendano.smart_campus_flutter

import com.selrolix.mdk.SdkTestBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plug-in's start (README): the Flutter host's part. MainActivity in Robolectric on the SDK
 * stand-ins; Dart's calls init, deviceId, requestRegion, startScan (without, then with a sensor
 * file), stopScan; prints each answer and each event that comes back on the channel. It begins
 * from the state a successful activation leaves (the licence check itself is not passed).
 * mvn -B -q test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PluginExample : SdkTestBase() {

    @Test
    fun run() {
        println("SDK web API stand-in on ${server.url()}")
        afterActivation()
        val dart = DartSide()
        val walk = sensorFile("walk.txt", listOf(
            "H;walk",
            location(100, 45.0695, 7.6855, 240.0),
            location(300, 45.0699, 7.6860, 240.0),
            location(500, 45.0700, 7.6861, 244.0),
            location(700, 45.0705, 7.6867, 240.0),
        ))
        call(dart, "init", mapOf("devKey" to DEV_KEY))
        call(dart, "deviceId")
        call(dart, "requestRegion")
        call(dart, "startScan")
        call(dart, "stopScan")
        call(dart, "startScan", mapOf("file" to walk))
        dart.awaitEvent("onGeofenceExit")
        printEvents(dart)
        call(dart, "stopScan")
    }

    private fun call(dart: DartSide, method: String, arguments: Any? = null) {
        println("Dart -> $method(${arguments ?: ""}): ${dart.send(method, arguments)}")
        printEvents(dart)
    }

    private fun printEvents(dart: DartSide) {
        for (event in dart.newEvents()) println("   event -> Dart: $event")
    }
}
