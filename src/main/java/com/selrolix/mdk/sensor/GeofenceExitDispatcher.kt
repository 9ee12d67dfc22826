/*
 * Under the shared listener mutex, forwards a geofence exit with its id and radius to the
 * registered listener, but only while CalibrationMode is LOCALIZATION.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class GeofenceExitDispatcher(
    private val geofenceId: String,
    private val radius: Float,
) {

    suspend fun dispatch() {
        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onGeofenceExit(geofenceId, radius)
            }
        }
    }
}
