/*
 * Passes a new level to the registered listener, only in LOCALIZATION mode, and checks the mode
 * and calls under CoreEventListener.mutex.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class LevelChangedNotifier(private val newLevel: Int) {

    suspend fun run() {

        CoreEventListener.mutex.withLock {
            if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
                CoreEventListener.listener?.onLevelChanged(newLevel)
            }
        }
    }
}
