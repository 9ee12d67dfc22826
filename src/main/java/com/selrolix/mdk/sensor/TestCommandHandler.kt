/*
 * Runs a line-based text command channel that replays sensor files and injects synthetic location,
 * level, building, geofence and exception events into CoreEventListener, and that sets a
 * calibration value. restoreOptions picks which ConfigFile to start with, preferring a saved copy
 * in the work directory. start stores that config in currentOptions and seeds calibration from its
 * version. When a port is set and no server is held, start also launches a TcpServerRunner in the
 * shared IO scope. handleClient reads one socket line by line until it closes, and isAllowed
 * relies on the currentOptions that start set.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLix
import com.selrolix.mdk.Location
import com.selrolix.mdk.LocationMode
import com.selrolix.mdk.internal.CoreEventListener
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.ServerSocket
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

internal object TestCommandHandler {

    /**
     * start launches a runner only while this is null.
     */
    var server: ServerSocket? = null
    var currentOptions: ConfigFile? = null

    var tracking = false

    /**
     * Seeded from options.version in start and overwritten by each onCalibrationRequest command.
     */
    var calibration = 0

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val selectorManager = SelectorManager(Dispatchers.IO)

    @Suppress("SameParameterValue")
    suspend fun handleClient(options: ConfigFile, socket: Socket) {
        GipsLogger.logAssert("Testing.handleClient(${socket.remoteAddress})")

        val input = socket.openReadChannel()
        try {
            while (!input.isClosedForRead) {
                // A null line means the stream ended, which ends the session.
                val a = input.readUTF8Line(Int.MAX_VALUE) ?: break

                // Each line has the form "command:param1,param2,..."
                val i = a.indexOf(':')
                // Lines without a colon are skipped silently.
                if (i < 0) continue
                val command = a.substring(0, i).trim()
                // For example, "onLevelChanged: 3" gives command "onLevelChanged" and params
                // ["3"]. A missing parameter or a non-numeric value throws, which is caught below.
                val params = a.substring(i + 1).split(',').map { it.trim() }
                when (command) {
                    "setSensorFile" -> SelroLix.setSensorFile(
                        params[0],
                        if (params.size > 1)
                            Location(
                                params[1].toDouble(),
                                params[2].toDouble(),
                                0L, 0, Float.NaN, Float.NaN, Float.NaN, LocationMode.Generic, 0
                            )
                        else null
                    )

                    "onLocationUpdated" -> CoreEventListener.testLocationUpdated(
                        options.flags,
                        params[0].toInt(),
                        params[1].toDouble(),
                        params[2].toDouble(),
                        params[3].toInt(),
                        params[4].toFloat(),
                        params[5].toFloat(),
                        params[6].toFloat(),
                        params[7].toInt(),
                        params[8].toInt()
                    )

                    "onLevelChanged" -> CoreEventListener.testLevelChanged(options.flags, params[0].toInt())
                    "onBuildingChanged" -> CoreEventListener.testBuildingChanged(options.flags, params[0])
                    "onGeofenceEnter" -> CoreEventListener.testGeofenceEnter(options.flags, params[0], params[1].toFloat())
                    "onGeofenceExit" -> CoreEventListener.testGeofenceExit(options.flags, params[0], params[1].toFloat())
                    "resetSensorFile" -> SelroLix.resetSensorFile()
                    "onException" -> CoreEventListener.testException(options.flags, params[0].toInt(), params[1])

                    "onCalibrationRequest" -> {
                        calibration = params[0].toInt()
                    }

                    else -> GipsLogger.logWarning("Unknown command: $command")
                }
            }
        } catch (e: Throwable) {
            // One bad line ends the whole client session, not just that command.
            GipsLogger.logError("Client error", e)
        } finally {
            socket.close()
        }
    }

    fun restoreOptions(options: ConfigFile) {
        if (options.url != null) {
            val filePath = DeviceContext.workDirPath + "/" + options.fileName
            val path = filePath.toPath(false)
            if (FileSystem.SYSTEM.exists(path))
                FileSystem.SYSTEM.source(path).buffer().use {
                    val c = Json.decodeFromString(ConfigFile.Companion.serializer(), it.readUtf8())
                    // The saved copy is used only if it is in debug mode and its url equals the
                    // given one. It is started only when both configs are verbose; otherwise the
                    // given options are started.
                    if (c.debug && options.url == c.url) {
                        when {
                            options.verbose && c.verbose -> start(c)
                            else -> start(options)
                        }
                        return
                    }
                }
        }

        // This is reached when there is no url, no saved file, or the saved copy does not qualify.
        if (options.debug)
            start(options)
    }

    fun start(options: ConfigFile) {
        currentOptions = options
        calibration = options.version

        // A repeated start still replaces currentOptions and calibration, even when no new runner
        // is launched.
        if (options.port > 0 && server == null) {
            tracking = true
            scope.launch { TcpServerRunner(options).run(this) }
        }
    }

    /**
     * This is false before start has run, and true only when filter is absent from the current
     * items.
     */
    fun isAllowed(filter: CalibrationEntry) = currentOptions?.let { filter !in it.items } == true
}
