/*
 * Replays a recorded sensor file line by line, waiting until listeners exist and then pacing lines
 * by their timestamps against sampleCount. Each line is split on semicolons: the first field picks
 * the record type and the second holds the timestamp. Dispatch runs under mutex, so it is
 * serialized with other holders of that lock.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
internal suspend fun FileSensorSource.readSensorFile() {
	GipsLogger.logDebug("Open sensor file $filename")

	FileSystem.SYSTEM.openReadOnly(filename.toPath()).use { handle -> handle.source(0L).buffer().use { src ->
		while (running && listeners.isEmpty()) {
			delay(100)
		}

		var nextTick = 0u
		var ts: UInt
		while (running) {
			val line = src.readUtf8Line()
			// The end of the file or a blank line ends the replay.
			if (line == null || line.isBlank()) break
			val vals = line.removeSuffix(";").split(";")
			if (vals[0] == "H") continue
			ts = vals[1].toUInt()

			// Replay in real time unless the source runs on its own clock
			if (!skipDealyOnPause && ts > sampleCount.toUInt())
				// With sampleCount 1000 and ts 1250, this waits 250 ms before dispatching.
				delay((ts - sampleCount.toUInt()).toLong())
			// A timestamp that goes backwards is clamped, which keeps ts at least as large as the
			// previous one so the unsigned subtractions here cannot wrap.
			if (ts < sampleCount.toUInt()) {
				GipsLogger.logWarning("Wrong time in sensor file " + vals[0] + ": " + ts + " < " + sampleCount)
				ts = sampleCount.toUInt()
			}
			sampleCount = ts.toInt()

			mutex.withLock {
				// A tick fires once more than 100 units have passed: with nextTick 0, ts 150 fires
				// and sets nextTick to 150, while a later ts of 240 does not fire.
				if (ts - nextTick > 100u) {
					nextTick = ts
					for (l in listeners)
						l.onTick_WZ4Q5Ns(ts.toInt())
				}

				when {
					// A, M and G differ only in sensor index 0, 1 or 2, and fields 4 to 6 hold the
					// three axes.
					vals[0] == "A" -> {
						dispatchInertialData(
							ts.toInt(),
							0,
							vals[4].toFloat(),
							vals[5].toFloat(),
							vals[6].toFloat()
						)
					}

					vals[0] == "M" -> {
						dispatchInertialData(
							ts.toInt(),
							1,
							vals[4].toFloat(),
							vals[5].toFloat(),
							vals[6].toFloat()
						)
					}

					vals[0] == "G" -> {
						dispatchInertialData(
							ts.toInt(),
							2,
							vals[4].toFloat(),
							vals[5].toFloat(),
							vals[6].toFloat()
						)
					}

					// W and B carry Base64 payloads that are passed on raw with codes 10 and 11.
					vals[0] == "W" -> {
						val tmp = Base64.Default.decode(vals[4])
						for (l in listeners)
							l.onRadioSensorData_OzbTU_A(ts.toInt(), 10, tmp)
					}

					vals[0] == "B" -> {
						val tmp = Base64.Default.decode(vals[4])
						for (l in listeners)
							l.onRadioSensorData_OzbTU_A(ts.toInt(), 11, tmp)
					}

					vals[0][0] == 'C' -> {
						// C or C0 is a tracking pose, C1 a marker pose and C2 a casual pose; any
						// other suffix is ignored.
						if (vals[0].length < 2 || vals[0][1] == '0') {
							val state = vals[4].toInt()
							val data = FileSensorSource.parseFloats(this, vals, 5)
							for (l in listeners)
								l.onTrackingPose_OzbTU_A(ts.toInt(), state, data)
						} else if (vals[0][1] == '1') {
							val markerId = vals[4].toInt()
							val direction = vals[5].toInt()
							val data = FileSensorSource.parseFloats(this, vals, 6)
							for (l in listeners)
								l.onMarkerPose_SGjrQA4(ts.toInt(), markerId, direction, data)
						} else if (vals[0][1] == '2') {
							val state = vals[4].toInt()
							val data = FileSensorSource.parseFloats(this, vals, 5)
							for (l in listeners)
								l.onCasualPose_OzbTU_A(ts.toInt(), state, data)
						}
					}

					vals[0] == "S" -> {
						val latitude = vals[4].toDouble()
						val longitude = vals[5].toDouble()
						val accuracy = vals[6].toFloat()
						val bearing = vals[7].toFloat()
						val baro = vals[8].toFloat()
						val bearing_accuracy = vals[9].toFloat()
						dispatchLocationData(
							ts.toInt(),
							latitude,
							longitude,
							accuracy,
							bearing,
							baro,
							bearing_accuracy,
							0
						)
					}
				}
			}
		}
	}
	}
	println("End $filename")
}
