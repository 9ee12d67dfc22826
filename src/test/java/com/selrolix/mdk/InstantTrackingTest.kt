/*
 * Runs an in-memory MQTT broker on a free local port. An intercept handler records each publish as
 * "clientId topic payload" in a queue. With the SDK activated and InstantTracker pointed at that
 * broker, one localization start and stop must yield a start message and then a stop message. Both
 * messages come from client device-1 and carry an empty JSON object. The finally block stops the
 * broker whether or not the assertions pass.
 */
package com.selrolix.mdk

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** InstantTracker publishes the start and stop of a localization to an MQTT broker (Moquette). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InstantTrackingTest : SdkTestBase() {

    @Test
    fun startAndStopArePublishedOverMqtt() {
        // Binding port 0 and closing the socket yields a currently free port number for the broker
        // to take.
        val port = ServerSocket(0).use { it.localPort }
        val published = LinkedBlockingQueue<String>()
        val broker = Server()
        // Anonymous clients are allowed so the tracker connects without credentials; persistence
        // is off and the data path lies under the app's files directory.
        broker.startServer(MemoryConfig(Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
            setProperty("data_path", File(app.filesDir, "broker").path)
        }), listOf(object : AbstractInterceptHandler() {
            override fun getID() = "instant-tracking-test"

            // Errors in a session loop are ignored here.
            override fun onSessionLoopError(error: Throwable?) {}

            override fun onPublish(msg: InterceptPublishMessage) {
                // The payload bytes are decoded as UTF-8 to form the recorded text.
                published.add("${msg.clientID} ${msg.topicName} ${msg.payload.toString(Charsets.UTF_8)}")
                super.onPublish(msg)
            }
        }))
        try {
            initActivated()
            // The tracker is enabled before the localization starts, so the start is published.
            InstantTracker.enable(InstantTracker.Options("127.0.0.1", port))
            val region = runBlocking { SpatialManager.requestRegion(SW, NE) }
            SelroLix.setSensorFile(sensorFile("walk.txt", listOf(location(100, 45.0699, 7.6860, 240.0))), null, true)
            runBlocking { region.startLocalization(events, scope) }
            // poll waits up to 20 s and gives null on timeout, which fails the comparison.
            assertEquals("device-1 selrolix/start {}", published.poll(20, TimeUnit.SECONDS))
            events.await("building:B1")
            runBlocking { region.stopLocalization() }
            assertEquals("device-1 selrolix/stop {}", published.poll(20, TimeUnit.SECONDS))
        } finally {
            // Runs even after a failed assertion, so the broker and its port are released.
            broker.stopServer()
        }
    }
}
