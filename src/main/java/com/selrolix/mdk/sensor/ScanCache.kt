/*
 * Keeps one TelemetryRecord per module id, fed by sampled readings, and turns the records changed
 * since lastFlush into a JSON batch. Readings are dropped until config is set. Each update runs on
 * an IO coroutine under mutex, so the maps never change while collectPayload reads them.
 */
package com.selrolix.mdk.sensor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import kotlin.random.Random
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
object ScanCache {
    val scope = CoroutineScope(Dispatchers.IO)
    val mutex = Mutex()

    val addressToUuid = LinkedHashMap<String, String>()
    val entries = LinkedHashMap<String, TelemetryRecord>()
    var config: ConnectionOptions? = null
    var flusher: TelemetrySender? = null
    var lastFlush: Long = 0
    var batchSize = 0
    var maxQueue = 0

    suspend fun collectPayload(opt: ConnectionOptions): ByteArray? =
        mutex.withLock {
            // Nothing here moves lastFlush, so records stay eligible until other code advances it.
            val list = entries.values.filter { it.time > lastFlush }

            // With batchSize 50 and 80 fresh records, a random 50 are sent. With batchSize 0 the
            // whole list is sent, unless it holds fewer than retryCount records, in which case
            // null means nothing to send.
            val payload = if (opt.batchSize > 0 && list.size > opt.batchSize) {
                val rates = list.shuffled()
                rates.take(opt.batchSize)
            } else {
                if (list.size < opt.retryCount) null
                else list
            }
            payload?.let {
                Json.encodeToString(ListSerializer(TelemetryRecord.Companion.serializer()), it).toByteArray()
            }
        }

    fun sendAddressData(index: Int, address: String, data: ByteArray) {
        val update = { opt: ConnectionOptions -> recordReading(address, data, index, opt) }
        val options = config ?: return
        // Only a sampled fraction of the readings is recorded
        if (Random.nextFloat() >= options.scaleFactor) return
        // Random.nextFloat is in [0, 1), so with scaleFactor 0.25 about one reading in four is
        // kept. A value of 1 or more keeps every reading, and 0 or less keeps none.
        scope.launch { mutex.withLock { update(options) } }
    }

    fun sendUuidData(uuid: String, data: ByteArray) {
        val update = { opt: ConnectionOptions -> recordStatus(data, uuid, opt) }
        val options = config ?: return
        // Only a sampled fraction of the readings is recorded
        if (Random.nextFloat() >= options.scaleFactor) return
        scope.launch { mutex.withLock { update(options) } }
    }

    fun recordStatus(payload: ByteArray, moduleId: String, opt: ConnectionOptions) {
        if (payload.size <= 30 || payload[3] < 27) return
        val now = Clock.System.now().toEpochMilliseconds()
        var e = entries[moduleId]

        if (e == null) {
            e = TelemetryRecord(moduleId)
            entries[moduleId] = e
        } else if (e.time != 0L && now - e.time < opt.maxRetries * 1000) {
            return
        }
        e.batt = payload[30].toUByte().toInt()
        e.time = now
    }

    fun recordReading(moduleId: String, payload: ByteArray, index: Int, opt: ConnectionOptions) {
        // Bytes index+2 through index+5 are read, so index must be at most size-6.
        if (index < 0 || index > payload.size - 6) return
        // Readings from an address with no entry in addressToUuid are dropped; records are keyed
        // by the mapped id.
        val moduleUuid = addressToUuid[moduleId] ?: return
        val now = Clock.System.now().toEpochMilliseconds()
        var e = entries[moduleUuid]

        if (e == null) {
            e = TelemetryRecord(moduleUuid)
            entries[moduleUuid] = e
        } else if (e.time != 0L && now - e.time < opt.backoffSeconds * 1000) {
            return
        }
        // The value is big-endian: bytes 0x01 and 0x2C give 300.
        e.batt = ((payload[index + 2].toUByte().toInt() shl 8) or (payload[index + 3].toUByte().toInt()))
        // Temperature as 8.8 fixed point: integer byte followed by fractional byte
        val integerPart = payload[index + 4].toUByte().toInt().toFloat()
        // Bytes 21 and 128 give 21 + 128/256 = 21.5.
        e.temp = payload[index + 5].toUByte().toInt() / 256.0f + integerPart
        e.time = now
    }
}
