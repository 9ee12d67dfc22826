/*
 * Reports a sensor failure during localization. Under CoreEventListener.mutex it stops
 * localization on the current place and then passes the exception to the listener it captured
 * earlier.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.internal.CoreEventListener
import kotlinx.coroutines.sync.withLock

internal class SensorExceptionNotifier(private val sensor: SelroLixException.Sensor) {

    suspend fun run() {

        CoreEventListener.mutex.withLock {

            if (CalibrationMode.current != CalibrationMode.LOCALIZATION)
                // This returns from run itself, and withLock still releases the mutex.
                return

            // il listener viene letto prima di fermare la localizzazione
            val listener = CoreEventListener.listener

            try {
                CoreEventListener.place?.stopLocalization()

            } catch (exc: Exception) {
                // A failure to stop is only logged, so the listener still receives the sensor
                // exception.
                GipsLogger.logError("Error stopping localization", exc)
            }

            listener?.onException(sensor)
        }
    }
}
