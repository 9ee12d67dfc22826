package com.selrolix.mdk

import com.google.gson.JsonParser
import com.selrolix.SelroLixCore
import com.selrolix.mdk.sensor.CalibrationMode
import com.selrolix.mdk.sensor.DeviceContext
import com.selrolix.mdk.spatial.Region
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Base64
import java.util.HexFormat
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Localization on a region: sensor data from a sensor file go through the core stand-in and come
 * back as location, level, building and geofence events; stop; the deferred tracking upload.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalizationTest : SdkTestBase() {

    /** A walk: outside, into the main building (floor 0, then floor 1), into the library, out. */
    private val walk = listOf(
        "H;walk",
        location(100, 45.0695, 7.6855, 240.0),
        location(300, 45.0699, 7.6860, 240.0),
        location(500, 45.0700, 7.6861, 244.0),
        location(700, 45.0705, 7.6867, 240.0),
        location(900, 45.0709, 7.6872, 240.0),
    )

    /**
     * Activates first, then loads the SW–NE region and sets walk.txt as the sensor file, so the
     * records are in place before the session starts on that region; callers pass other lines to
     * replace the default walk.
     */
    private fun startWalk(lines: List<String> = walk): Pair<Region, LocationSession> {
        initActivated()
        val region = runBlocking { SpatialManager.requestRegion(SW, NE) }
        SelroLix.setSensorFile(sensorFile("walk.txt", lines), null, true)
        val session = runBlocking { region.startLocalization(events, scope) }
        return region to session
    }

    @Test
    fun sensorDataGiveLocationLevelAndBuildingEvents() {
        val (_, session) = startWalk()
        assertTrue(session.isAlive)
        // Starting localization sets the process-wide calibration mode, which tearDownSdk puts
        // back to NONE after every test.
        assertEquals(CalibrationMode.LOCALIZATION, CalibrationMode.current)

        // await stops at the first building:null, so the list ends there. Trace: the first record
        // gives only a location; the second enters B1 at level 0 and the Main entrance geofence;
        // the third, with height 240 rising to 244, moves to level 1 and leaves the geofence; the
        // fourth enters B2 at level 0; the fifth leaves all buildings.
        val seen = events.await("building:null")
        assertEquals(listOf(
            "location:45.0695,7.6855,0",
            "building:B1", "level:0", "location:45.0699,7.6860,0", "enter:Main entrance",
            "level:1", "location:45.0700,7.6861,1", "exit:Main entrance",
            "building:B2", "level:0", "location:45.0705,7.6867,0",
            "building:null",
        ), seen)
    }

    @Test
    fun stopEndsTheSession() {
        val (region, session) = startWalk()
        // Waiting for building:null means all five records were processed before the stop.
        events.await("building:null")
        runBlocking { region.stopLocalization() }

        assertFalse(session.isAlive)
        assertEquals(CalibrationMode.NONE, CalibrationMode.current)
        try {
            // Once stopped, a session call throws NotRunning; fail's AssertionError is not caught
            // by the NotRunning handler, so it still fails the test.
            session.readAttitude()
            fail("session still running")
        } catch (e: SelroLixException.NotRunning) {
        }
        // the core has no localization running any more
        assertTrue(SelroLixCore.instance.gipsStopUniversalLocalization() != 0)
        try {
            // A second stop on the same region is refused with NotRunning as well.
            runBlocking { region.stopLocalization() }
            fail("stopped twice")
        } catch (e: SelroLixException.NotRunning) {
        }
    }

    @Test
    fun deferredTrackingUploadsTheSignedChunks() {
        val (region, _) = startWalk()
        events.await("building:null")
        runBlocking { region.stopLocalization() }

        // Uploads happen asynchronously, so the test polls every 50 ms for up to 20 s until the
        // first /tracking body arrives.
        val deadline = System.currentTimeMillis() + 20_000
        while (server.uploads("/tracking").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val chunks = server.uploads("/tracking").map { JsonParser.parseString(it).asJsonObject }
        assertTrue("no chunk uploaded", chunks.isNotEmpty())
        // Only the last chunk is checked, the one the stop closed; device-1 is the id
        // afterActivation stores.
        val last = chunks.last()
        assertEquals("device-1", last.get("deviceId").asString)
        assertEquals("campus-key", last.get("apiKey").asString)
        // the chunk closed by the stop carries the end flag
        assertTrue(last.get("chunkId").asInt and 0x8000 != 0)
        assertTrue(last.get("content").asString.isNotEmpty())
    }

    @Test
    fun refusedChunkStaysForALaterSend() {
        val (region, _) = startWalk()
        // a secret the stand-in does not know: it refuses the chunks
        DeferredTracker.enableInternal(DeferredTracker.Options(server.url() + "/tracking", "campus-key", "wrong-secret"))
        events.await("building:null")
        runBlocking { region.stopLocalization() }

        // The progress callback may run on another thread; the queue hands the first reported
        // value to the test, waiting up to 20 s.
        val progress = LinkedBlockingQueue<Int>()
        DeferredTracker.forceSynchronization { current, _ -> progress.add(current) }
        // A negative value counts as a failure; if nothing arrives, poll returns null and !! ends
        // the test with an exception instead of this message.
        assertTrue("no failure reported", progress.poll(20, TimeUnit.SECONDS)!! < 0)
        // The refused chunk is kept in the work folder as a tracking_ file for a later send.
        assertTrue(File(DeviceContext.workDirPath).list()!!.any { it.startsWith("tracking_") })
    }

    @Test
    fun stopAfterAChunkClosedPastTheEndDay() {
        // Has no assertion: it passes as long as none of these calls throws.
        initActivated()
        val address = server.url() + "/tracking"
        DeferredTracker.enableInternal(DeferredTracker.Options(address, chunkMaxSize = 0))
        DeferredTracker.notifyStartLocalization(null)
        DeferredTracker.appendEvent("first")
        // the end day has passed: the next event closes the chunk and starts none
        DeferredTracker.enableInternal(DeferredTracker.Options(address, endDay = 0, chunkMaxSize = 0))
        // This event sees the replaced options, which keep the address and add endDay = 0.
        DeferredTracker.appendEvent("second")
        DeferredTracker.notifyStopLocalization()
    }

    @Test
    fun walkDownToTheBasement() {
        // into the library (floor 0), then down to its basement (level -1, listed after floor 0)
        val (region, _) = startWalk(listOf("H;walk", location(100, 45.0705, 7.6867, 240.0), location(300, 45.0705, 7.6867, 236.0)))
        // The same coordinates with height 240 and then 236 give level 0 and then level -1.
        assertEquals(listOf(
            "building:B2", "level:0", "location:45.0705,7.6867,0", "level:-1", "location:45.0705,7.6867,-1",
        ), events.await("location:45.0705,7.6867,-1"))
        runBlocking { region.stopLocalization() }

        // HexFormat.of() writes lower-case hex, so the key must be in lower case to match.
        val key = "b2000000000000000000000000000001"
        val deadline = System.currentTimeMillis() + 20_000
        // Decodes each upload's Base64 content and hex-formats it before searching for the key; it
        // is called again after the loop for the final assertion.
        fun carried() = server.uploads("/tracking").any {
            HexFormat.of().formatHex(Base64.getDecoder().decode(JsonParser.parseString(it).asJsonObject.get("content").asString)).contains(key)
        }
        while (!carried() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue("no chunk with the basement's key", carried())
    }
}
