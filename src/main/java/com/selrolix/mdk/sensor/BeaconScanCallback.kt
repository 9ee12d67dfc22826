/*
 * Turns BLE advertisements into compact sensor records: each scan result, including every entry of
 * a batch, is parsed as an iBeacon or Eddystone frame and reduced to a key and a signal strength.
 * A record goes to the scanner's listener only when that key is found in SensorRegistry. Some
 * frames also pass data to ScanCache. Scan failures are reported through CoreEventListener instead
 * of being thrown.
 */
package com.selrolix.mdk.sensor

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.launch

/**
 * The opt-in is required for ByteArray.toHexString, which builds the lowercase hex keys below.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class BeaconScanCallback(private val listener: BleScanner) : ScanCallback() {

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        for (result in results) {
            // onScanResult ignores the callback type, so 0 serves for every batched entry.
            onScanResult(0, result)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        val err = SelroLixException.Sensor.FetchFailed("BluetoothLe", "Scan failed")
        CoreEventListener.fireException(err)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // Results without a scan record are dropped.
        val scanRecord = result.scanRecord ?: return
        // Only RSSI values from -127 to -1 pass, so the value always fits the signed byte written
        // into the record.
        if (result.rssi < 0 && result.rssi > -128) {
            val raw = scanRecord.bytes
            val sensorData =
                when {
                    // iBeacon advertisement
                    raw.size >= 29 && raw[0] == 2.toByte() && raw[1] == 1.toByte() && raw[3] >= 26 && raw[4] == 0xFF.toByte() &&
                            raw[5] == 0x4C.toByte() && raw[6] == 0.toByte() && raw[7] == 2.toByte() &&
                            raw[8] == 21.toByte() -> {
                        // Bytes 9 to 28 become a 40-character hex string that serves as the
                        // registry key.
                        val uuid = raw.copyOfRange(9, 29).toHexString()
                        ScanCache.sendUuidData(uuid, raw)
                        BeaconSample(SensorType.iBeacon, uuid, result.rssi)
                    }

                    else -> {
                        // Offset of the Eddystone frame type byte, or -1 if not an Eddystone frame
                        val reassign =
                            when {
                                // Two layouts are accepted, putting the frame type byte at offset
                                // 11 or 8, and each size check keeps that offset inside the array.
                                raw.size > 11 && raw[0] == 2.toByte() && raw[1] == 1.toByte() && raw[3] == 3.toByte() && raw[4] == 3.toByte() && raw[5] == 0xAA.toByte() && raw[6] == 0xFE.toByte() -> 11
                                raw.size > 8 && raw[0] == 3.toByte() && raw[1] == 3.toByte() && raw[2] == 0xAA.toByte() && raw[3] == 0xFE.toByte() -> 8
                                else -> -1
                            }
                        // Any record that matches neither layout has offset -1 and yields no
                        // sample.
                        if (reassign > 0) {
                            val index = reassign
                            when (raw[index]) {
                                // The frame needs 18 bytes counted from the frame type byte, and
                                // the 16 bytes starting at index + 2 form a 32-character hex key.
                                0.toByte() -> if (raw.size >= index + 18) {
                                    val address =
                                        raw.copyOfRange(index + 2, index + 18).toHexString()
                                    if (ScanCache.config != null) {
                                        // Storing runs on ScanCache's scope, so the sample is
                                        // returned without waiting for it.
                                        ScanCache.scope.launch {
                                            storeEntryCoroutine(
                                                result.device.address,
                                                address
                                            )
                                        }
                                    }
                                    BeaconSample(SensorType.Eddystone, address, result.rssi)
                                } else {
                                    null
                                }

                                32.toByte() -> {
                                    // This frame type only feeds ScanCache and produces no sample.
                                    ScanCache.sendAddressData(index, result.device.address, raw)

                                    null
                                }

                                else -> null
                            }
                        } else {
                            null
                        }
                    }
                }
            if (sensorData != null) {
                // Samples whose key has no registered id are dropped.
                val sensorId = SensorRegistry.registry[sensorData.key]
                // Only the low 24 bits of the id survive, so 0x012345 is written as 0x01, 0x23,
                // 0x45 after the type byte 4, and an RSSI of -70 is written as the byte -70.
                if (sensorId != null) {
                    // Record: type 4, 24-bit sensor id, rssi
                    listener.listener.dispatchSensorData(
                        result.timestampNanos,
                        byteArrayOf(
                            4.toByte(),
                            (sensorId shr 16).toByte(),
                            (sensorId shr 8).toByte(),
                            sensorId.toByte(),
                            sensorData.rssi.toByte()
                        )
                    )
                }
            }
        }
    }
}
