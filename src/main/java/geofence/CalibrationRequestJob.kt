package geofence

import com.selrolix.mdk.CalibrationType
import kotlinx.coroutines.CoroutineScope

/** Tells Dart which calibrations the SDK asks for, by name; run on the main thread. */
class CalibrationRequestJob(
    private val listener: GeofenceListener,
    private val requests: Array<CalibrationType>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.channel.send("onCalibrationRequest", requests.map { it.name })
    }
}
