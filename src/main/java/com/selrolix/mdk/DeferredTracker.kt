/*
 * Records positioning events into binary chunk files on local storage and uploads finished files
 * as signed JSON to a configured address. Location updates and keyed events go through writeChunk,
 * which opens or rolls over a session file and appends one record per call via writeChunkRecord.
 * closeChunk renames a temporary file into a finished "tracking_" file, which trySendChunks then
 * uploads in name order and deletes. The singleton's mutable fields hold the open chunk's state
 * and are reset by the localization start and stop notifications. Recording and upload need
 * options set first through enable or enableInternal.
 */
package com.selrolix.mdk

import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.SafeSender
import com.selrolix.mdk.sensor.SessionGuard
import com.selrolix.mdk.sensor.DeviceContext
import com.selrolix.mdk.sensor.TrackingCoroutine
import com.selrolix.mdk.sensor.UsageLogs
import com.selrolix.mdk.spatial.Building
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import okio.Buffer
import okio.BufferedSink
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class, ExperimentalEncodingApi::class, ExperimentalStdlibApi::class)
public object DeferredTracker {
	/**
	 * beginDay and endDay are compared with the current day count since the Unix epoch (UTC).
	 * maxSpace is in MiB of finished chunks, chunkMaxSize in KiB and chunkMaxTime in seconds.
	 * sendOnlyExisting stops all recording, but files already on disk can still be uploaded.
	 */
	@Serializable
	public class Options(
		public val address: String,
		public val apiKey: String? = null,
		public val secret: String? = null,
		public val policy: PacketPolicy = PacketPolicy.ALWAYS,
		public val beginDay: Int = 0,
		public val endDay: Int = Int.MAX_VALUE,
		public val maxSpace: Int = 1024,
		public val minDist: Float = .2f,
		public val minInterval: Float = .5f,
		public val chunkMaxTime: Int = 300,
		public val chunkMaxSize: Int = 1024,
		public val geofencing: Boolean = false,
		public val sendOnlyExisting: Boolean = false,
	)

	/**
	 * JSON body for one upload; chunkId carries bit 0x8000 when the file was closed by
	 * notifyStopLocalization.
	 */
	@Serializable
	internal class ChunkFile(
		val deviceId: String,
		val content: String,
		val apiKey: String,
		val signature: String,
		val chunkId: Int,
		val sessionCode: Long,
		val externalId: String? = null,
	)

	/**
	 * Null means no chunk file is open; otherwise it is the session's start time in epoch seconds
	 * and appears in every file name of that session.
	 */
	private var sessionId: UInt? = null
	private var chunkIndex = 0
	/**
	 * Bytes written so far to the open temporary file, header included, so it matches the file
	 * size.
	 */
	private var chunkBytes = 0L
	/**
	 * Bytes in finished files not yet uploaded; compared against maxSpace and reduced as files are
	 * sent or cleared.
	 */
	private var completedBytes = 0L
	private var chunkStartTime = 0L
	/**
	 * Despite its name, holds the floor key last written to the chunk (set in the header and after
	 * each record), so a floor change is detected against the previous record.
	 */
	private var chunkStartKey: ByteArray? = null
	private var lastEventTime = 0L
	/**
	 * Raw bytes of the current floor's id, or null when no floor is known.
	 */
	private var floorKey: ByteArray? = null
	private var currentBuilding: Building? = null
	private var internallyEnabled = false
	private var currentOptions: Options? = null
	private var externalId: String? = null

	/**
	 * Record layout: a 16-bit time field, then, only if any flag is set, a flag byte, the floor
	 * key (flag 1) and the absolute epoch time as a long (flag 4), then the payload from writer.
	 * Setting bit 15 of the time field marks that a flag byte follows.
	 */
	private fun writeChunkRecord(forceNew: Boolean, writer: (BufferedSink) -> Unit, sink: BufferedSink, time: Long) {
		// The delta is in 10 ms units, e.g. 1234 ms since the last record gives 123.
		val dt = (time - lastEventTime) / 10
		var flags = 0
		var timeField: Int
		// A gap of 327.68 s or more no longer fits in 15 bits, so the absolute time is written
		// instead; e.g. 400000 ms gives 40000.
		if(dt >= 32768) {
			timeField = 32768
			flags = flags or 4
		} else {
			timeField = dt.toInt()
		}
		// A forced record replaces any delta with the marker value alone, so its time must be
		// taken from the previous record.
		if(forceNew) {
			timeField = 32768
			flags = flags or 8
		}
		// Flag 2 means the floor key became null and writes no key bytes; flag 1 means a new or
		// different key and writes its bytes.
		if(floorKey == null && chunkStartKey != null) {
			timeField = timeField or 32768
			flags = flags or 2
		} else if(floorKey != null && chunkStartKey == null) {
			timeField = timeField or 32768
			flags = flags or 1
		} else if(floorKey != null && chunkStartKey != null && !floorKey.contentEquals(chunkStartKey)) {
			timeField = timeField or 32768
			flags = flags or 1
		}
		sink.writeShort(timeField)
		if(flags != 0) {
			sink.writeByte(flags)
			if(flags and 1 != 0) {
				sink.write(floorKey!!)
			}
			if(flags and 4 != 0) {
				sink.writeLong(time)
			}
		}
		writer(sink)
	}

	/**
	 * Any exception is printed and the event is dropped, so callers never see a failure. Nothing
	 * is written while options are unset or sendOnlyExisting is on.
	 */
	private fun writeChunk(forceNew: Boolean, writer: (BufferedSink) -> Unit) {
		try {
			val options = currentOptions
			if(options == null || options.sendOnlyExisting) {
				return
			}
			val now = Clock.System.now().toEpochMilliseconds()
			// Whole days since the epoch, e.g. 172800000 ms is day 2.
			val application = now / 86400000
			val buffer = Buffer()

			if(sessionId == null) {
				// A new session starts only inside the day window and while finished chunks use
				// less than maxSpace MiB.
				if(application < options.beginDay || application > options.endDay || completedBytes >= options.maxSpace * 1048576L) {
					return
				}
				// The header byte is 3 when a floor key follows and 2 otherwise, then the start
				// time in ms; lastEventTime is set to now so the first record's delta is 0.
				sessionId = (now / 1000).toInt().toUInt()
				chunkIndex = 0
				// chunk header: version, optional floor key, start time
				buffer.writeByte(if(floorKey != null) 3 else 2)
				floorKey?.also { key ->
					buffer.write(key)
				}
				buffer.writeLong(now)
				chunkStartTime = now
				lastEventTime = now
				chunkStartKey = floorKey
				chunkBytes = 0
			} else if(chunkBytes >= options.chunkMaxSize * 1024 || now - chunkStartTime >= options.chunkMaxTime * 1000) {
				// Rolls over once the file reaches chunkMaxSize KiB or chunkMaxTime seconds;
				// closing also starts an upload attempt.
				closeChunk(false)

				// Outside the window or over quota, the session ends and this event is not
				// recorded.
				if(application < options.beginDay || application > options.endDay || completedBytes >= options.maxSpace * 1048576L) {
					sessionId = null
					return
				}

				++chunkIndex
				buffer.writeByte(if(floorKey != null) 3 else 2)
				floorKey?.also { key ->
					buffer.write(key)
				}
				buffer.writeLong(now)
				chunkStartTime = now
				lastEventTime = now
				chunkStartKey = floorKey
				chunkBytes = 0
			}

			writeChunkRecord(forceNew, writer, buffer, now)
			val bytes = buffer.size
			// Records go to a "tmp_" file, which listCompletedFiles skips until closeChunk renames
			// it.
			val file = "${DeviceContext.workDirPath}/tmp_tracking_${sessionId}_${chunkIndex}.chunk".toPath()
			FileSystem.SYSTEM.appendingSink(file).use { sink ->
				sink.write(buffer, buffer.size)
			}
			chunkBytes += bytes
			lastEventTime = now
			// Updated after every record so the next call compares the floor key against this one.
			chunkStartKey = floorKey
		} catch(ex: Exception) {
			ex.printStackTrace()
		}
	}

	/**
	 * With forceNew the finished name ends in "e.chunk", which convertChunkId turns into bit
	 * 0x8000. An upload is attempted even when nothing was written.
	 */
	private fun closeChunk(forceNew: Boolean) {
		if(chunkBytes > 0) {
			val ext = if(forceNew) "e.chunk" else ".chunk"
			FileSystem.SYSTEM.atomicMove(
				"${DeviceContext.workDirPath}/tmp_tracking_${sessionId}_${chunkIndex}.chunk".toPath(),
				"${DeviceContext.workDirPath}/tracking_${sessionId}_$chunkIndex$ext".toPath()
			)
			completedBytes += chunkBytes
			chunkBytes = 0
		}
		currentOptions?.also {
			trySendChunks(it)
		}
	}

	/**
	 * Runs asynchronously in the sender's scope. updateProgress gets (n, total) after each sent
	 * file, (-n, total) when file n fails, and (0, 0) when there is nothing to send; totalFiles
	 * stays -1 if the block fails before listing. Sending stops at the first failure and leaves
	 * the rest on disk.
	 */
	private fun trySendChunks(options: Options, updateProgress: ((Int, Int) -> Unit)? = null) {
		var totalFiles = -1
		var currentFile = 1
		val sender = SafeSender.serializerLazy.value
		sender.scope.launch { TrackingCoroutine(sender, sendBlock@{ client: HttpClient ->
			val fileSystem = FileSystem.SYSTEM
			val files = listCompletedFiles(fileSystem)
			totalFiles = files.size
			if(totalFiles == 0) {
				updateProgress?.invoke(0, 0)
				return@sendBlock
			}
			for(file in files) {
				// For ".../tracking_1700000000_4e.chunk", the part before the last dot ends in
				// "tracking_1700000000_4e", giving id "4e" and session code 1700000000.
				val parts = file.toString().split('.')
				val nameParts = parts[parts.size - 2].split('_')
				val id = convertChunkId(nameParts[nameParts.size - 1])
				val sessionCode = nameParts[nameParts.size - 2].toLong()
				val data = fileSystem.read(file) { readByteArray() }
				// Both apiKey and secret are required; without them every attempt fails at the
				// first file.
				if(options.apiKey != null && options.secret != null) {
					val content = Base64.encode(data)
					// All chunks are cryptographically signed with the developer secret.
					val secret = options.secret
					val time = Clock.System.now().toEpochMilliseconds()
					// Bytes are filled least significant first and then reversed, so the hex is
					// big-endian, e.g. time 1 gives "0000000000000001".
					val timeBytes = ByteArray(8)
					for(ind in 0 until 8) {
						timeBytes[ind] = (time shr (8 * ind)).toByte()
					}
					timeBytes.reverse()
					val timeHex = timeBytes.toHexString()
					// Signature is "#01", the 16-hex-digit timestamp, then the hex SHA-256 of
					// secret, timestamp hex and Base64 content concatenated.
					val signature = "#01" + timeHex + (secret + timeHex + content).encodeUtf8().sha256().toByteArray().toHexString()
					val chunkfile = ChunkFile(SelroLix.deviceId!!, content, options.apiKey, signature, id, sessionCode, externalId)
					val response = client.post(options.address) {
						contentType(ContentType.Application.Json)
						setBody(chunkfile)
					}
					if(response.status.isSuccess()) {
						GipsLogger.writeLog('S', 256, "Sent chunk ${file.name}")
					} else {
						GipsLogger.logError("Failed to send chunk ${file.name}: ${response.status}", null)
						updateProgress?.invoke(-currentFile, totalFiles)
						return@sendBlock
					}
				} else {
					GipsLogger.logError("Unable to send chunk ${file.name}", null)
					updateProgress?.invoke(-currentFile, totalFiles)
					return@sendBlock
				}
				// The file size is subtracted from the quota total before deleting it.
				completedBytes -= fileSystem.metadata(file).size ?: 0L
				fileSystem.delete(file)
				updateProgress?.invoke(currentFile, totalFiles)
				++currentFile
			}
		}, { success: Boolean ->
			if(!success) {
				updateProgress?.invoke(-currentFile, totalFiles)
			}
		}).run() }
	}

	/**
	 * "12e" gives 12 or 0x8000, that is 32780; "12" gives 12.
	 */
	private fun convertChunkId(id: String): Int {
		return if(id[id.length - 1] == 'e') {
			(id.dropLast(1).toInt() or 0x8000)
		} else {
			id.toInt()
		}
	}

	/**
	 * Writes the key, or "key:type", as UTF-8 with no length prefix or terminator.
	 */
	private fun writeKeyedEvent(type: String?, id: String, buffer: BufferedSink) {
		if(type != null) {
			buffer.writeUtf8("$id:$type")
		} else {
			buffer.writeUtf8(id)
		}
	}

	/**
	 * Coordinates are degrees times 10^7 as 32-bit ints, e.g. 48.1234567 gives 481234567; accuracy
	 * is in tenths, e.g. 3.25 gives 32, capped at 65534, with 0xffff for NaN.
	 */
	private fun writeLocation(location: Location, buffer: BufferedSink) {
		buffer.writeInt((location.latitude * 10000000.0).toInt())
		buffer.writeInt((location.longitude * 10000000.0).toInt())
		if(location.accuracy.isNaN()) {
			buffer.writeShort(0xffff)
		} else {
			buffer.writeShort(minOf((location.accuracy * 10).toInt(), 65534))
		}
	}

	/**
	 * Only finished files match, since temporary ones start with "tmp_"; order is by name as text.
	 */
	private fun listCompletedFiles(fileSystem: FileSystem): List<Path> {
		val files = fileSystem.list(DeviceContext.workDirPath.toPath())
			.filter { file ->
				file.name.startsWith("tracking")
			}
			.sortedBy { file ->
				file.name
			}
		return files
	}

	/**
	 * Always written as a forced record (flag 8), so its time field carries no delta.
	 */
	public fun appendEvent(key: String, type: String? = null) {
		GipsLogger.logDebug("DeferredTracker.appendEvent($key, $type)")
		writeChunk(true) { sink ->
			writeKeyedEvent(type, key, sink)
		}
	}

	@Throws(SelroLixException.Busy::class, SelroLixException.NotInitialized::class)
	public fun clear() {
		SessionGuard.assertNotBusy()
		GipsLogger.writeLog('A', 16, "DeferredTracker.clear()")
		val fileSystem = FileSystem.SYSTEM
		listCompletedFiles(fileSystem).forEach { file ->
			fileSystem.delete(file)
		}
		completedBytes = 0
	}

	@Throws(SelroLixException.Busy::class, SelroLixException.NotInitialized::class, SelroLixException.NotRunning::class)
	public fun disable() {
		SessionGuard.assertNotBusy()
		// Tracking started through enableInternal cannot be stopped here and reports NotRunning.
		if(internallyEnabled || currentOptions == null) {
			throw SelroLixException.NotRunning()
		}
		GipsLogger.writeLog('A', 16, "DeferredTracker.disable()")
		UsageLogs.usageLogFile?.also { file ->
			UsageLogs.appendToFile(file, "disableDeferredTracker(${Clock.System.now().toEpochMilliseconds() / 1000})")
		}
		currentOptions = null
	}

	@Throws(
		SelroLixException.Busy::class,
		SelroLixException.InvalidArgument::class,
		SelroLixException.InvalidLicense::class,
		SelroLixException.NotInitialized::class
	)
	public fun enable(options: Options) {
		SessionGuard.assertNotBusy()
		// Only one enable is allowed until disable or shutdown clears the options; the logged line
		// masks the secret.
		if(currentOptions != null) {
			throw SelroLixException.Busy()
		} else if(!SelroLix.license.deferredTracking) {
			throw SelroLixException.InvalidLicense()
		} else if(options.address.isBlank()) {
			throw SelroLixException.InvalidArgument("address cannot be empty")
		}
		GipsLogger.logDebug("DeferredTracker.enable(${options.address}, ${options.apiKey}, ${if(options.secret != null) "***" else null}, ${options.policy}, ${options.beginDay}, ${options.endDay}, ${options.maxSpace}, ${options.minDist}, ${options.minInterval}, ${options.chunkMaxTime}, ${options.chunkMaxSize})")
		UsageLogs.usageLogFile?.also { file ->
			UsageLogs.appendToFile(file, "enableDeferredTracker(${Clock.System.now().toEpochMilliseconds() / 1000}, ${options.address})")
		}
		currentOptions = options
	}

	/**
	 * Skips the busy, license and address checks and marks the options as internally owned.
	 */
	internal fun enableInternal(options: Options) {
		currentOptions = options
		internallyEnabled = true
	}

	@Throws(SelroLixException.NotInitialized::class, SelroLixException.NotRunning::class)
	public fun forceSynchronization(progress: (Int, Int) -> Unit) {
		SelroLix.assertInit()
		GipsLogger.writeLog('A', 16, "DeferredTracker.forceSynchronization()")
		trySendChunks(currentOptions ?: throw SelroLixException.NotRunning(), progress)
	}

	/**
	 * Rebuilds the quota total from finished files left on disk.
	 */
	internal fun init() {
		val fileSystem = FileSystem.SYSTEM
		completedBytes = listCompletedFiles(fileSystem).sumOf { file ->
			fileSystem.metadata(file).size ?: 0L
		}
	}

	/**
	 * A null building clears the floor key; a non-null one keeps the current key until the next
	 * level change.
	 */
	internal fun notifyBuildingChanged(newBuilding: Building?) {
		val options = currentOptions
		if(options == null || options.sendOnlyExisting) {
			return
		}
		currentBuilding = newBuilding
		if(currentBuilding == null) {
			floorKey = null
		}
	}

	internal fun notifyGeofenceEnter(name: String) {
		currentOptions?.also { options ->
			if(!options.sendOnlyExisting && options.geofencing) {
				appendEvent("gips/geofence/enter", name)
			}
		}
	}

	internal fun notifyGeofenceExit(name: String) {
		currentOptions?.also { options ->
			if(!options.sendOnlyExisting && options.geofencing) {
				appendEvent("gips/geofence/exit", name)
			}
		}
	}

	/**
	 * The matching floor's id is read as hex, two characters per byte, e.g. "0a1f" gives 0x0a,
	 * 0x1f; first throws if no floor has that level. Nothing changes without a current building.
	 */
	internal fun notifyLevelChanged(level: Int) {
		val options = currentOptions
		if(options == null || options.sendOnlyExisting) {
			return
		}
		currentBuilding?.also { building ->
			floorKey = building.floors.first { it.level == level }.id.chunked(2).map { list ->
				list.toInt(16).toByte()
			}.toByteArray()
		}
	}

	internal fun notifyLocationUpdated(location: Location) {
		val options = currentOptions
		if(options == null || options.sendOnlyExisting) {
			return
		}
		writeChunk(false) { sink ->
			writeLocation(location, sink)
		}
	}

	/**
	 * Clearing sessionId makes the next write open a new session file.
	 */
	internal fun notifyStartLocalization(building: Building?) {
		sessionId = null
		chunkIndex = 0
		chunkBytes = 0
		chunkStartTime = 0
		currentBuilding = building
		floorKey = null
		chunkStartKey = null
		lastEventTime = 0
	}

	/**
	 * Closes the open chunk with the "e" suffix before the reset, so the file is finished and an
	 * upload is attempted.
	 */
	internal fun notifyStopLocalization() {
		closeChunk(true)
		sessionId = null
		chunkIndex = 0
		chunkBytes = 0
		chunkStartTime = 0
		currentBuilding = null
		floorKey = null
		chunkStartKey = null
		lastEventTime = 0
	}

	/**
	 * Sent with every later upload until shutdown clears it.
	 */
	public fun setExternalId(externalId: String) {
		GipsLogger.logDebug("DeferredTracker.setExternalId($externalId)")
		this.externalId = externalId
	}

	/**
	 * Leaves chunk state and files untouched; only identity and options are cleared.
	 */
	internal fun shutdown() {
		externalId = null
		internallyEnabled = false
		currentOptions = null
	}
}
