package com.selrolix.mdk

import com.selrolix.mdk.sensor.DeviceContext
import com.selrolix.mdk.sensor.ThrottlingOptions
import com.selrolix.mdk.sensor.TraceSettingsStore
import com.selrolix.mdk.sensor.WebApiErrorCode
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The rules the jobs rest on: throttling, the offline fallback, error codes to exceptions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RulesTest : SdkTestBase() {

    private fun handshakes() = server.uploads("/api/Mobile/Handshake").size

    @Test
    fun throttlingSkipsTheHandshakeUntilReset() {
        initActivated()
        // one handshake per hour at most; the last one was just now
        TraceSettingsStore.initialize(Json.decodeFromString(ThrottlingOptions.Companion.serializer(),
            """{"handshake":3600,"resetCode":"reset-1"}"""))
        val before = handshakes()
        assertFalse(runBlocking { SelroLix.requestAuthentication() })
        assertEquals(before, handshakes())

        try {
            SelroLix.resetThrottling("wrong")
            fail("reset with a wrong code")
        } catch (e: SelroLixException.InvalidArgument) {
        }
        SelroLix.resetThrottling("reset-1")
        assertTrue(runBlocking { SelroLix.requestAuthentication() })
        assertEquals(before + 1, handshakes())
    }

    @Test
    fun offlineFallbackNeedsTheCoreActivation() {
        initActivated()
        SelroLix.shutdown()
        SelroLix.setOfflineMode(true)
        // the server is not asked; the core stand-in holds no activation to fall back on
        try {
            runBlocking { SelroLix.init(DEV_KEY, context = app) }
            fail("offline init without activation")
        } catch (e: SelroLixException.ActivationRequired) {
        }
        assertFalse(SelroLix.isInitialized)
    }

    @Test
    fun errorCodesBecomeExceptions() {
        // core status: type in the high half, code in the low half
        val calibration = SelroLixException.Companion.toCoreException(22, 5, "bad")
        assertTrue(calibration is SelroLixException.Core.Calibration)
        assertEquals(5, calibration.code)
        assertTrue(SelroLixException.Companion.toCoreException(40, 1, "x") is SelroLixException.Core.Generic)
        assertTrue(SelroLixException.Companion.toNetworkException(WebApiErrorCode.Denied, "x") is SelroLixException.Network.BadResponse.Denied)

        initActivated()
        // a web API error (status 555 with a WebApiError body)
        try {
            runBlocking { SpatialManager.requestBuilding("missing") }
            fail("unknown building")
        } catch (e: SelroLixException.Network.BadResponse.NotFound) {
            assertEquals("Building missing", e.message)
        }
        // a core error: the stand-in refuses a map file of another format
        File(DeviceContext.workDirPath, "broken.map").writeText("not a map\n")
        try {
            SpatialManager.loadBuilding("broken")
            fail("broken map loaded")
        } catch (e: SelroLixException.Core.InvalidFileVersion) {
            assertEquals(35, e.type)
        }
    }
}
