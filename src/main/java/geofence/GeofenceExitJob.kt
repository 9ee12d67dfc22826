package geofence

import kotlinx.coroutines.CoroutineScope

/** Tells Dart the device left a geofence; run on the main thread. */
class GeofenceExitJob(
    private val listener: GeofenceListener,
    private val geofenceId: String,
    private val delay: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.channel.send("onGeofenceExit", mapOf("geofenceId" to geofenceId, "delay" to delay))
    }
}
