/*
 * Reports a localization failure: under the listener mutex and only in LOCALIZATION mode, it stops
 * localization on the current place, then passes the exception to the listener.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.CalibrationMode.LOCALIZATION
import kotlinx.coroutines.sync.withLock

internal class LocalizationErrorNotifier(private val exception: SelroLixException) {
    suspend fun notifyError() {
        CoreEventListener.mutex.withLock {
            if (LOCALIZATION != CalibrationMode.current) return

            // The listener is read before stopping, so the one registered on entry gets the
            // callback.
            val l = CoreEventListener.listener
            try {
                CoreEventListener.place?.stopLocalization()
            } catch (e: Exception) {
                // A failure to stop is only logged, and the original exception is still delivered.
                GipsLogger.logError("Error stopping localization", e)
            }
            l?.onException(exception)
        }
    }
}
