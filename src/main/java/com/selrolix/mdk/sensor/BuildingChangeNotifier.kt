/*
 * Forwards a building change to the registered core listener only while calibration mode is
 * LOCALIZATION; the mode check and the callback both run under the shared listener mutex.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.CalibrationMode.LOCALIZATION
import com.selrolix.mdk.spatial.Building
import kotlinx.coroutines.sync.withLock

internal class BuildingChangeNotifier(private val building: Building) {
    suspend fun notifyBuildingChanged() {
        CoreEventListener.mutex.withLock {
            when (CalibrationMode.current) {
                // A null listener makes this a no-op.
                LOCALIZATION -> CoreEventListener.listener?.onBuildingChanged(building)
                else -> {}
            }
        }
    }
}
