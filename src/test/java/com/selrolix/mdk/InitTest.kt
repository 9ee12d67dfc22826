/*
 * Checks SelroLix.init in two cases. In the first, the licence check refuses init, which throws
 * ActivationDenied. The SDK then stays uninitialized and the core reports no activation time. In
 * the second, initActivated performs the online handshake. The test then reads back what it handed
 * to the core and to the SDK: configuration and model calibration versions, resources, the stored
 * settings file and the uploaded handshake body.
 */
package com.selrolix.mdk

import com.selrolix.SelroLixCore
import com.selrolix.mdk.sensor.DeviceContext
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

/** SelroLix.init: the activation refused by the stand-in, and the handshake after an activation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InitTest : SdkTestBase() {

    @Test
    fun initIsRefusedWithoutActivation() {
        try {
            // init is a suspend function, hence runBlocking; reaching fail means no exception was
            // thrown.
            runBlocking { SelroLix.init(DEV_KEY, context = app) }
            fail("init passed the activation")
        } catch (e: SelroLixException.ActivationDenied) {
            // Authenticate answered 403
        }
        assertFalse(SelroLix.isInitialized)
        // the core holds no activation either
        val time = longArrayOf(-1)
        // The core answers through one-element arrays; -1 is preset so that 0 proves the core
        // wrote the value.
        SelroLixCore.instance.gipsGetActivationTime(time)
        assertEquals(0L, time[0])
    }

    @Test
    fun handshakeAppliesConfigurationAndSettings() {
        assertTrue("online handshake", initActivated())
        assertTrue(SelroLix.isInitialized)
        assertEquals("device-1", SelroLix.deviceId)

        // core configuration and model calibration handed to the core
        val version = intArrayOf(0)
        // The same array serves both queries, each overwriting element 0.
        SelroLixCore.instance.gipsGetConfigurationVersion(version)
        assertEquals(3, version[0])
        SelroLixCore.instance.gipsGetModelCalibrationVersion(version)
        assertEquals(2, version[0])

        // settings: properties, resources (downloaded and unpacked), stored settings file
        assertEquals("Benvenuti", SelroLix.getResourceString("welcome"))
        val bundle = SelroLix.getResourceBundle("strings")!!
        assertEquals(4u, bundle.version)
        assertEquals("{\"hello\":\"ciao\"}", File(bundle.path, "it.json").readText())
        val settings = File(DeviceContext.workDirPath, "gipsmdk.cfg").readLines()
        // Only the first three lines of the settings file are checked.
        assertEquals(listOf("1", "device-1", "5"), settings.take(3))
        // The handshake request reported configVersion 0, while version 3 is what the core holds
        // afterwards.
        assertTrue(server.uploads("/api/Mobile/Handshake").last().contains("\"configVersion\":0"))
    }
}
