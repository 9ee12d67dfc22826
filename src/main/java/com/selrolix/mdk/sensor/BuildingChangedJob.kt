/*
 * Passes a building change to the registered listener while holding CoreEventListener's mutex, and
 * only in LOCALIZATION mode; if no listener is set, nothing happens.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.spatial.Building
import kotlinx.coroutines.sync.withLock

internal class BuildingChangedJob(
    private val building: Building
) {

    suspend fun run() {
        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onBuildingChanged(building)
            }
        }
    }
}
