/*
 * Under the shared listener mutex, passes the new level to the registered listener only while
 * CalibrationMode is LOCALIZATION, and does nothing otherwise.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class LevelChangedDispatcher(
    private val level: Int,
) {

    suspend fun dispatch() {
        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onLevelChanged(level)
            }
        }
    }
}
