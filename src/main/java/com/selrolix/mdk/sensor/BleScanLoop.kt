/*
 * Runs Bluetooth LE scans in repeated fixed-length windows for as long as the given scope's job
 * stays active. Each pass starts a scan with the shared scanner's settings and callback, waits
 * BleScanner.scanPeriodMillis, stops the scan and clears the stored scanner reference. If
 * Bluetooth is off or no LE scanner can be had, it reports a NotAvailable sensor exception and
 * cancels the scope, and the next check then ends the loop.
 */
package com.selrolix.mdk.sensor

import android.annotation.SuppressLint

import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class BleScanLoop(private val scanner: BleScanner) {

    @SuppressLint("MissingPermission")
    suspend fun run(scope: CoroutineScope) {

        var fired = false

        try {
            while (true) {
                // A scope without a Job also passes this check, since only an explicit false stops
                // the loop.
                if (scope.coroutineContext[Job]?.isActive != false) {
                    if (scanner.adapter?.isEnabled == true) {
                        scanner.scanner = scanner.adapter?.bluetoothLeScanner?.apply {
                            startScan(null, scanner.scanSettings, scanner.scanCallback)
                        }

                        if (scanner.scanner == null) {
                            val exc = SelroLixException.Sensor.NotAvailable("BluetoothLe")
                            CoreEventListener.fireException(exc)
                            fired = true
                            scope.cancel()
                            // Going back to the top lets the check see the now-cancelled job and
                            // break out.
                            continue
                        }
                        // Cancellation during this wait throws here, and the finally block then
                        // stops the running scan.
                        delay(BleScanner.scanPeriodMillis)

                        if (scanner.adapter?.isEnabled == true) {
                            scanner.scanner?.stopScan(scanner.scanCallback)
                        }

                        scanner.scanner = null
                    } else {
                        val exc = SelroLixException.Sensor.NotAvailable("BluetoothLe")
                        CoreEventListener.fireException(exc)
                        fired = true
                        scope.cancel()
                    }

                } else {
                    // da fermare il loop
                    break
                }
            } // while
        } finally {
            // NonCancellable lets this cleanup run even though the coroutine is already cancelled.
            withContext(NonCancellable) {
                // After a reported error no scan is running, so only a plain cancel stops one.
                if (!fired && scanner.adapter?.isEnabled == true) {
                    scanner.scanner?.stopScan(scanner.scanCallback)
                }
                scanner.scanner = null
            }
        }
    }
}
