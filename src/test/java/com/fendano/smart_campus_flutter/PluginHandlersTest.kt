/*
 * Each test drives MainActivity's channel through a DartSide and checks the answer strings that
 * send returns. Those strings have the forms "success(...)" and "error(code, message, details)".
 * Tests that need an initialized SDK go through initialized(), which applies afterActivation
 * before the activity is built and init is sent. Calls made by the platform to Dart pile up in
 * dart.events for the whole test. Later assertions therefore pick them out by prefix, last() or
 * takeLast. The walk lines are written to a sensor file, so startScan replays recorded locations
 * instead of reading the device sensors.
 */
package com.fendano.smart_campus_flutter

import com.selrolix.mdk.SdkTestBase
import com.selrolix.mdk.SelroLix
import com.selrolix.mdk.sensor.CalibrationMode
import calibration.CalibrationCallbackAdapter
import geofence.GeofenceListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plug-in's handlers through MainActivity's channel, on the SDK stand-ins. The licence check
 * (Authenticate) stays in force: init is refused by the stand-in; the other tests start from the
 * state a successful activation leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PluginHandlersTest : SdkTestBase() {

    /** Outside, into the main building past its entrance, up to floor 1 (leaving it), out. */
    private val walk = listOf(
        "H;walk",
        location(100, 45.0695, 7.6855, 240.0),
        location(300, 45.0699, 7.6860, 240.0),
        location(500, 45.0700, 7.6861, 244.0),
        location(700, 45.0705, 7.6867, 240.0),
    )

    /**
     * Any answer other than success(true) fails the calling test here, before its own checks.
     */
    private fun initialized(): DartSide {
        afterActivation()
        val dart = DartSide()
        assertEquals("success(true)", dart.send("init", mapOf("devKey" to DEV_KEY)))
        return dart
    }

    @Test
    fun initRefusedByTheLicenceServer() {
        // afterActivation is not applied, so init meets the licence check and must come back as an
        // error naming ActivationDenied.
        val dart = DartSide()
        val answer = dart.send("init", mapOf("devKey" to DEV_KEY))
        assertTrue(answer, answer.startsWith("error(GiPS ERROR, "))
        assertTrue(answer, answer.contains("ActivationDenied"))
        assertFalse(SelroLix.isInitialized)
    }

    @Test
    fun initAfterActivation() {
        val dart = initialized()
        assertTrue(SelroLix.isInitialized)
        // a second init answers true without initializing again
        assertEquals("success(true)", dart.send("init", mapOf("devKey" to DEV_KEY)))
        // without a dev key: reported as an error
        SelroLix.shutdown()
        // shutdown comes first so this call is not answered by the already-initialized path; with
        // no arguments there is no devKey.
        assertTrue(dart.send("init").startsWith("error(GiPS ERROR, "))
    }

    @Test
    fun deviceIdComesBackOnTheChannel() {
        val dart = initialized()
        // The answer itself is null; the id arrives as a separate deviceId call to Dart, which
        // must be the only event.
        assertEquals("success(null)", dart.send("deviceId"))
        assertEquals(listOf("deviceId(device-1)"), dart.events)
    }

    @Test
    fun requestRegionKeepsTheRegion() {
        val dart = initialized()
        assertEquals("success(true)", dart.send("requestRegion"))
        // The region is kept on the activity, and its buildings must be exactly B1 then B2, in
        // that order.
        assertEquals(listOf("B1", "B2"), dart.activity.region!!.buildings.map { it.id })
    }

    @Test
    fun startScanWithFileAndStopScan() {
        val dart = initialized()
        dart.send("requestRegion")
        val file = sensorFile("walk.txt", walk)
        // startScan answers at once; awaitEvent then runs the main looper until an event starting
        // with onGeofenceExit arrives, for up to 30 s.
        assertEquals("success(true)", dart.send("startScan", mapOf("file" to file)))
        assertEquals(CalibrationMode.LOCALIZATION, CalibrationMode.current)
        dart.awaitEvent("onGeofenceExit")
        assertEquals("success(null)", dart.send("stopScan"))
        assertEquals(CalibrationMode.NONE, CalibrationMode.current)
    }

    @Test
    fun stopScanStopsAScanStartedWithoutRequestRegion() {
        val dart = initialized()
        val file = sensorFile("walk.txt", walk)
        // No requestRegion was sent, yet stopScan must end this scan so that a second startScan
        // succeeds.
        assertEquals("success(true)", dart.send("startScan", mapOf("file" to file)))
        assertEquals("success(null)", dart.send("stopScan"))
        assertEquals("success(true)", dart.send("startScan", mapOf("file" to file)))
        dart.send("stopScan")
    }

    @Test
    fun startScanWithoutFileUsesTheDeviceSensors() {
        val dart = initialized()
        dart.send("requestRegion")
        assertEquals("success(true)", dart.send("startScan"))
        assertEquals(CalibrationMode.LOCALIZATION, CalibrationMode.current)
        assertEquals("success(null)", dart.send("stopScan"))
        assertEquals(CalibrationMode.NONE, CalibrationMode.current)
        // arguments of another kind fail the call
        assertTrue(dart.send("startScan", "walk.txt").startsWith("error(GiPS ERROR, "))
    }

    @Test
    fun stopScanWithoutRegion() {
        val dart = initialized()
        assertNull(dart.activity.region)
        // region is null because requestRegion was never sent, and stopScan still answers success.
        assertEquals("success(null)", dart.send("stopScan"))
    }

    @Test
    fun geofenceListenerEventsReachTheChannel() {
        val dart = initialized()
        dart.send("requestRegion")
        dart.send("startScan", mapOf("file" to sensorFile("walk.txt", walk)))
        dart.awaitEvent("onGeofenceExit")
        dart.send("stopScan")
        // substringBefore drops the arguments, so exactly one enter followed by one exit is
        // required.
        assertEquals(listOf("onGeofenceEnter", "onGeofenceExit"), dart.events.map { it.substringBefore("(") })
        assertTrue(dart.events.toString(), dart.events.all { it.contains("geofenceId=Main entrance, delay=") })

        // the core asks for a calibration: the request reaches Dart and the calibration begins
        SelroLix.setConfigParameter(0, "calibration=1")
        // With the calibration parameter set just above, this second scan makes the core ask for a
        // MagneticFull calibration.
        dart.send("startScan", mapOf("file" to sensorFile("walk.txt", walk)))
        dart.awaitEvent("onCalibrationRequest")
        // last() is checked because the geofence events from the first scan are still in the list.
        assertEquals("onCalibrationRequest([MagneticFull])", dart.events.last())
        // The mode may switch only after the event is delivered, so the main looper is run until
        // it reads CALIBRATION, for up to 10 s.
        dart.waitFor(10) { CalibrationMode.current == CalibrationMode.CALIBRATION }

        // the calibration's progress reaches Dart; ended without data, its error comes back as the listener's
        val region = dart.activity.region!!
        // A separate adapter, built on the activity's channel and region, lets progress be
        // reported by hand.
        val adapter = CalibrationCallbackAdapter(dart.activity.channel, region, GeofenceListener(dart.activity.channel, region))
        // onProgress runs on an IO thread, off the main thread; its events reach dart.events only
        // while awaitEvent idles the main looper.
        CoroutineScope(Dispatchers.IO).launch { adapter.onProgress(61, true) }
        dart.awaitEvent("onException")
        // The progress report for 61 with done=true must come first, then the listener's exception
        // about missing data.
        assertEquals(listOf(
            "onCalibrationProgress({progress=61, done=true})",
            "onException({type=Calibration, message=Not enough calibration data})",
        ), dart.events.takeLast(2))
    }
}
