/*
 * Implements a location listener that logs each event under the "GiPS" tag and forwards it to a
 * main-thread job built with this listener. A calibration request also starts calibration for its
 * first requested type, through an adapter holding the channel, region and listener.
 */
package geofence

import android.util.Log
import calibration.CalibrationCallbackAdapter
import com.selrolix.mdk.CalibrationManager
import com.selrolix.mdk.CalibrationType
import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.LocationListener
import com.selrolix.mdk.spatial.Region
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transport.LocationChannel

class GeofenceListener(
    internal val channel: LocationChannel,
    private val place: Region,
) : LocationListener {
    override suspend fun onCalibrationRequest(requests: Array<CalibrationType>) {
        Log.i("GiPS", "GiPS Calibration request ${requests.map { it.name }}")
        // withContext suspends until the job returns, so the main-thread job finishes before
        // calibration begins.
        withContext(Dispatchers.Main, CalibrationRequestJob(this, requests))
        // first() throws NoSuchElementException on an empty array, and the main-thread job has
        // already run by then.
        val type = requests.first()
        CalibrationManager.beginCalibration(
            type,
            CalibrationCallbackAdapter(
                channel,
                place,
                this
            )
        )
    }

    override suspend fun onException(exception: SelroLixException) {
        Log.e("GiPS", "GiPS Error: ${exception.message}")
        withContext(Dispatchers.Main, ExceptionJob(this, exception))
    }

    override suspend fun onGeofenceEnter(geofenceId: String, delay: Float) {
        // The inherited default runs before logging and before the main-thread job.
        super.onGeofenceEnter(geofenceId, delay)
        Log.i("GiPS", "GiPS Geofence enter $geofenceId")
        withContext(Dispatchers.Main, GeofenceEnterJob(this, geofenceId, delay))
    }

    override suspend fun onGeofenceExit(geofenceId: String, delay: Float) {
        super.onGeofenceExit(geofenceId, delay)
        Log.i("GiPS", "GiPS Geofence exit $geofenceId")
        withContext(Dispatchers.Main, GeofenceExitJob(this, geofenceId, delay))
    }

}
