package calibration

import android.util.Log
import com.selrolix.mdk.CalibrationListener
import com.selrolix.mdk.CalibrationManager
import com.selrolix.mdk.LocationListener
import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.spatial.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transport.LocationChannel

/**
 * Follows the calibration a LocationListener began when the SDK asked for one: each progress
 * report goes to Dart; once enough data are in, the calibration ends and the localization starts
 * again on [place] with [listener]. Errors go to [listener] as the localization's errors do.
 */
class CalibrationCallbackAdapter(
    private val channel: LocationChannel,
    private val place: Place,
    private val listener: LocationListener,
) : CalibrationListener {

    override suspend fun onProgress(progress: Int, goodDataAcquisitionSpeed: Boolean) {
        Log.i("GiPS", "GiPS Calibration progress $progress")
        withContext(Dispatchers.Main) {
            channel.send("onCalibrationProgress", mapOf("progress" to progress, "done" to goodDataAcquisitionSpeed))
        }
        if (goodDataAcquisitionSpeed) {
            try {
                CalibrationManager.endCalibration()
                place.startLocalization(listener)
            } catch (e: SelroLixException) {
                listener.onException(e)
            }
        }
    }
}
