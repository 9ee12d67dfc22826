/*
 * One test runs in three phases that share the same region and the events sink. Before each phase,
 * setSensorFile switches the replayed input. First, a localization is attempted while the
 * configuration demands a MagneticFull calibration. It is refused and reported as a calibration
 * request. Next, a calibration is driven with synthetic gyroscope data. After that, the same
 * region's localization starts and places the device in B1.
 */
package com.selrolix.mdk

import com.selrolix.mdk.sensor.CalibrationMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The core asks for a calibration; CalibrationManager collects gyroscope data and hands them over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalibrationTest : SdkTestBase() {

    /**
     * A single location sample; it is replayed in both localization attempts.
     */
    private val walk = listOf(location(100, 45.0699, 7.6860, 240.0))

    /** 30 s of rotation at 50 Hz. */
    private val turns = (1..1500).map { "G;${it * 20};0;0;0.9;0.6;1.3" }

    @Test
    fun calibrationRequestedAndComputed() {
        initActivated()
        // the core configuration asks for a full magnetic calibration
        SelroLix.setConfigParameter(0, "calibration=1")
        val region = runBlocking { SpatialManager.requestRegion(SW, NE) }
        SelroLix.setSensorFile(sensorFile("walk.txt", walk), null, true)
        // The suspend call returns a session even when refused; isAlive false shows it never
        // started.
        val refused = runBlocking { region.startLocalization(events, scope) }
        assertFalse(refused.isAlive)
        events.await("calibration:MagneticFull")
        // The refusal leaves the mode untouched at NONE.
        assertEquals(CalibrationMode.NONE, CalibrationMode.current)

        SelroLix.setSensorFile(sensorFile("turns.txt", turns), null, true)
        val reports = LinkedBlockingQueue<Int>()
        val listener = object : CalibrationListener {
            override suspend fun onProgress(progress: Int, goodDataAcquisitionSpeed: Boolean) {
                reports.add(progress)
            }
        }
        runBlocking { CalibrationManager.beginCalibration(CalibrationType.MagneticFull, listener, scope) }
        assertEquals(CalibrationMode.CALIBRATION, CalibrationMode.current)
        // The first report must arrive within 20 s.
        assertNotNull("no progress", reports.poll(20, TimeUnit.SECONDS))
        // Drains reports until one reaches 5 or none comes for 2 s; a null just ends the loop, so
        // reaching 5 is not required.
        while (reports.poll(2, TimeUnit.SECONDS).let { it != null && it < 5 }) { /* coverage grows */ }
        runBlocking { CalibrationManager.endCalibration() }
        // Ending returns the mode to NONE, which the next localization starts from.
        assertEquals(CalibrationMode.NONE, CalibrationMode.current)

        // calibrated: the localization starts
        SelroLix.setSensorFile(sensorFile("walk.txt", walk), null, true)
        val session = runBlocking { region.startLocalization(events, scope) }
        // The same region that refused before now starts, since the calibration has been done.
        assertTrue(session.isAlive)
        events.await("building:B1")
        runBlocking { region.stopLocalization() }
    }
}
