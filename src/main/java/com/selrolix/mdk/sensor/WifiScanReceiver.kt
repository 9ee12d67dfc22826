/*
 * Runs a continuous Wi-Fi scan loop for RadioSessionHolder. startScanning holds a scan-only Wi-Fi
 * lock, registers this receiver on the given handler and starts the first scan. Each result batch
 * that arrives at least two seconds after the previous processed one is packed as a 4-byte record
 * per known BSSID and passed to every radio listener, then the next scan is started. Clearing
 * scanning stops processing and releases the lock.
 */
package com.selrolix.mdk.sensor

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Handler

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

import kotlin.math.max
import kotlin.math.min

class WifiScanReceiver(
    val context: Context,
    private val listener: RadioSessionHolder
) : BroadcastReceiver() {
    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * The lock is not reference counted, so this one release frees it however many times acquire
     * was called.
     */
    var scanning = false
        set(value) {
            field = value
            // The stop routine clears scanning, so the lock is let go with it.
            if (!value) wifiLock?.release()
        }
    private var lastScanTime: Long = 0
    private var handler: Handler? = null
    private var wifiLock: WifiManager.WifiLock? = null

    fun startScanning(handler: Handler): Boolean {
        // The lock is created once and reused on later starts.
        val lock = wifiLock ?: wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WifiScanner")
            .also { it.setReferenceCounted(false); wifiLock = it }
        lock.acquire()

        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            context.registerReceiver(this, intentFilter, null, handler)

            scanning = true
            // Resetting to 0 lets the first batch after a start through the two-second check.
            lastScanTime = 0
            this.handler = handler
            wifiManager.startScan()

            return true
        } catch (ignored: Exception) {
            lock.release()
            return false
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (!scanning) return

        val knownWifi = SessionRegistry.sessions

        val now = System.currentTimeMillis()

        // Results arriving too close to the previous batch: retry the scan a bit later
        if (lastScanTime > 0 && now - lastScanTime < KNOWN_POLL_INTERVAL_MILLIS) {
            // Results are ignored, and a new scan is requested one second later through the
            // handler passed to startScanning.
            handler!!.postDelayed({ restartScan() }, 1000)
            return
        }

        lastScanTime = System.currentTimeMillis()

        val results = wifiManager.scanResults

        ByteArrayOutputStream().use { buffer ->
            DataOutputStream(buffer).use { out ->
                out.writeByte(4)

                for (result in results) {
                    if (result.BSSID.toByteArray().size != 17) continue  //check valid MAC address

                    // Only BSSIDs present in SessionRegistry.sessions are reported, and their
                    // mapped id replaces the address.
                    val cleanMacId = knownWifi[result.BSSID] ?: continue
                    var rssi = result.level
                    rssi = max(rssi, -128)
                    // The level is clamped to [-128, 0] so it fits one signed byte: -135 becomes
                    // -128 and 5 becomes 0.
                    rssi = min(rssi, 0)

                    // The id is written as its low 24 bits, most significant first: 0x0A0B0C gives
                    // bytes 0A 0B 0C, followed by the RSSI byte.
                    out.write(byteArrayOf(
                        (cleanMacId shr 16).toByte(),
                        (cleanMacId shr 8).toByte(),
                        cleanMacId.toByte(),
                        rssi.toByte()
                    ))
                }
                val payload = buffer.toByteArray()

                // A size of 1 means only the leading byte was written and no known network was
                // seen, so listeners are not called.
                if (payload.size > 1) {
                    val timestamp = listener.radio.durationMillis
                    for (radioListener in listener.radio.listeners) {
                        radioListener.onRadioSensorData_OzbTU_A(timestamp, 10, payload)
                    }
                }
            }
        }

        // Starting the next scan here keeps the loop going for as long as scanning stays true.
        wifiManager.startScan()
    }

    private fun restartScan() {
        wifiManager.startScan()
    }

    companion object {
        private const val KNOWN_POLL_INTERVAL_MILLIS = 2000L
    }
}
