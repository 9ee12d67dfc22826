/*
 * Passes a location update to the registered listener, only while the calibration mode is
 * LOCALIZATION, and holds CoreEventListener.mutex for the check and the call.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.Location
import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class LocationUpdateNotifier(private val location: Location) {

    suspend fun run() {

        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onLocationUpdated(location)
            }
        }
    }
}
