/*
 * Reports entry into a geofence, with its id and radius in meters, to the registered listener
 * under CoreEventListener's mutex, but only in LOCALIZATION mode.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class GeofenceEnterJob(
    private val fenceId: String,
    private val radiusMeters: Float
) {

    suspend fun run() {
        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onGeofenceEnter(fenceId, radiusMeters)
            }
        }
    }
}
