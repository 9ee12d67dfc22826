/*
 * Under the shared listener mutex, delivers a location update to the registered listener only in
 * LOCALIZATION mode; with no listener registered, nothing happens.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.Location
import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class LocationUpdateDispatcher(
    private val location: Location,
) {

    suspend fun dispatch() {
        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onLocationUpdated(location)
            }
        }
    }
}
