/*
 * Stops an active localization under the shared listener mutex, then reports the given cause to
 * the registered listener.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal suspend fun stopLocalization(cause: SelroLixException) {
	CoreEventListener.mutex.withLock {
		if (CalibrationMode.current == CalibrationMode.LOCALIZATION) {
			val l = CoreEventListener.listener
			val p = CoreEventListener.place


			// A failure to stop is only logged, so the cause still reaches the listener.
			try {
				p?.stopLocalization()
			} catch (e: Exception) {
				GipsLogger.logError("Error stopping localization", e)
			}
			l?.onException(cause)
		}
	}
}
