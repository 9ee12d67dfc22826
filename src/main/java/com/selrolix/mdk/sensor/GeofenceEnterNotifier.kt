/*
 * Delivers a geofence entry, with the distance fixed at construction, to the core listener under
 * its mutex, and drops it unless calibration mode is LOCALIZATION.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.CalibrationMode.LOCALIZATION
import kotlinx.coroutines.sync.withLock

internal class GeofenceEnterNotifier(private val geofenceId: String, private val initialDistance: Float) {

    suspend fun notifyGeofenceEnter() {
        CoreEventListener.mutex.withLock {
            if (LOCALIZATION == CalibrationMode.current)
                CoreEventListener.listener?.onGeofenceEnter(geofenceId, initialDistance)
        }
    }
}
