/*
 * Holds the Bluetooth LE state that is shared with the scan loop and the scan callback: the
 * adapter, the scan settings, the callback and the scanner that is currently scanning. The adapter
 * and settings are set up only when the device reports the LE feature. Otherwise adapter is null
 * and scanSettings is never initialized. How scanning is stopped depends on scanPeriodMillis: with
 * a positive period the timeout job is cancelled, and with zero the scanner is stopped directly.
 */
package com.selrolix.mdk.sensor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY
import android.content.Context
import android.content.Context.BLUETOOTH_SERVICE
import android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@SuppressLint("MissingPermission")
internal class BleScanner(context: Context, internal val listener: RadioDataDispatcher) : SensorRegistry() {

    internal var timeoutJob: Job? = null

    internal val scanCallback = BeaconScanCallback(this)
    internal val scope = CoroutineScope(Dispatchers.IO)

    // inizializzato solo se il device supporta il BLE
    internal lateinit var scanSettings: ScanSettings
    internal var adapter: BluetoothAdapter?     // nullabile... non è detto che vi sia l'hardware
    internal var scanner: BluetoothLeScanner? = null

    init {
        if (context.packageManager.hasSystemFeature(FEATURE_BLUETOOTH_LE)) {
            val bluetoothService = context.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            adapter = bluetoothService.adapter
            scanSettings = ScanSettings.Builder().apply {

                // A delay of zero delivers each result at once instead of in batches.
                setReportDelay(0)

                setScanMode(SCAN_MODE_LOW_LATENCY)

            }.build()
        } else {
            adapter = null
        }
    }

    /**
     * This is false when there is no LE hardware or the adapter is missing.
     */
    internal val isBluetoothEnabled: Boolean
        get() = adapter?.isEnabled ?: false

    internal fun stopScanning() {

        // Here cancelling timeoutJob is the only stop step, and the scanner itself is not touched.
        if (scanPeriodMillis > 0) {
            timeoutJob?.cancel()
            timeoutJob = null
        } else {
            // When Bluetooth is disabled, stopScan is skipped and the scanner reference is kept.
            if (adapter?.isEnabled == true) {
                scanner?.stopScan(scanCallback)
                scanner = null
            }
        }
    }

    companion object {

        /**
         * For example, API 26 and above scans in windows of 180000 ms, while older levels get 0
         * and use the direct stop path.
         */
        internal val scanPeriodMillis = when {
            SDK_INT >= Build.VERSION_CODES.O -> 180_000L // 3 minuti
            else -> 0L
        }
    }
}
