/*
 * Binds a TCP server on the configured host and port and stores it in TestCommandHandler.server.
 * It then accepts clients while tracking is true and launches handleClient for each one in the
 * given scope.
 */
package com.selrolix.mdk.sensor

import io.ktor.network.sockets.aSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TcpServerRunner(private val config: ConfigFile) {
    suspend fun run(scope: CoroutineScope) {
        val selectorManager = TestCommandHandler.selectorManager

        // Set the server socket variable
        TestCommandHandler.server = aSocket(selectorManager).tcp().bind(config.host, config.port)

        GipsLogger.logDebug("Testing.startTcpServer(${config.host}, ${config.port})")

        try {
            while (TestCommandHandler.tracking) {
                val socket = TestCommandHandler.server!!.accept()
                scope.launch {
                    TestCommandHandler.handleClient(config, socket)
                }
            }
        } catch (error: Throwable) {
            // Errors are logged only while tracking is set, so clearing tracking and then closing
            // the socket ends the loop quietly.
            if (TestCommandHandler.tracking) {
                GipsLogger.logError("Server socket error", error)
            }
        }
    }
}
