/*
 * Passes a geofence exit, with its name and radius, to the registered listener. This happens only
 * in LOCALIZATION mode, and the check and the call run under CoreEventListener.mutex.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class GeofenceExitNotifier(private val name: String, private val radius: Float) {

    suspend fun run() {

        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onGeofenceExit(name, radius)
            }
        }
    }
}
