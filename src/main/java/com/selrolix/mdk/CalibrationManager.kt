/*
 * Runs one sensor calibration session at a time through shared private fields that
 * beginCalibration fills and that endCalibration, abortCalibration or a failed start clear.
 * beginCalibration picks a mode code, creates an empty buffer and tracking state, starts a scan
 * and registers MySensorListener. While scanning, every inertial sample is appended to the buffer.
 * For the two magnetic types, rate samples are also integrated into a pose whose covered grid
 * cells drive progress callbacks. endCalibration hands the buffered bytes and mode code to the
 * core's compute call, while abortCalibration stops without computing; both dereference
 * sensorReader with !!, so a successful begin must come first.
 */
package com.selrolix.mdk

import com.selrolix.SelroLixCore
import com.selrolix.mdk.sensor.CalibrationMode
import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.Orientation
import com.selrolix.mdk.sensor.SensorBase
import com.selrolix.mdk.sensor.SensorListener
import com.selrolix.mdk.sensor.SensorTrackingState
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.Buffer
import kotlinx.io.readByteArray

/**
 * A manager which is used to control the sensor calibration procedure.
 */
object CalibrationManager {
    /**
     * Begins a calibration procedure.
     * @param type the specific type of [CalibrationType] to perform.
     * @param listener listener to be notified about the calibration's progress.
     * @param scope optional scope to be used to launch suspending listener notifications.
     * @see SelroLixException
     */
    suspend fun beginCalibration(type: CalibrationType, listener: CalibrationListener, scope: CoroutineScope = SelroLix.defaultScope) {
        CalibrationMode.instance.runExclusive(CalibrationMode.CALIBRATION, this) {
            GipsLogger.logAssert("CalibrationManager.beginCalibration($type)")
            // The code is later passed to gipsComputeCalibration and read by the listener: 1 or 2
            // enables pose tracking, and 1 sets the progress threshold to 60, any other code to
            // 25.
            calibrationMode = when (type) {
                CalibrationType.MagneticFull -> 1
                CalibrationType.MagneticFast -> 2
                CalibrationType.Stationary -> 8
                CalibrationType.Leveled -> 12
            }
            // A fresh buffer and tracking state keep samples and covered cells from an earlier
            // session out of this one.
            dataBuffer = Buffer()
            state = SensorTrackingState()
            CalibrationManager.listener = listener
            CalibrationManager.scope = scope
            val sensor = SelroLix.getSensorReader()
            try {
                val options = when (type) {
                    // The option value is chosen per type and goes to startScan together with scan
                    // id 2, the same id that stopScan uses later.
                    CalibrationType.MagneticFull, CalibrationType.MagneticFast -> 458759
                    CalibrationType.Stationary, CalibrationType.Leveled -> 327685
                }
                sensor.listening = false
                sensor.startScan(2, options)
                sensor.runAndAwait {
                    sensor.addListener(MySensorListener)
                }
            } catch (exc: Throwable) {
                // On any failure, every session field is cleared and CalibrationMode is set back
                // to NONE with nothing pending, so a later beginCalibration starts clean; the
                // error is then rethrown.
                GipsLogger.logError("Calibration aborted", exc)
                sensor.stopScan(2)
                CalibrationMode.pending = null
                CalibrationMode.current = CalibrationMode.NONE
                dataBuffer = null
                sensorReader = null
                state = null
                CalibrationManager.scope = null
                CalibrationManager.listener = null
                throw exc
            }
            // Stored only after the scan and listener setup succeeded, so end and abort never see
            // a half-started reader.
            sensorReader = sensor
        }
    }

    suspend fun endCalibration() {
        CalibrationMode.instance.runWithState(CalibrationMode.CALIBRATION, this) {
            GipsLogger.writeLog('A', 16, "CalibrationManager.endCalibration()")
            val sensor = sensorReader!!
            sensor.runAndAwait {
                // use closes the buffer once the data has been read out or the compute call has
                // thrown.
                dataBuffer!!.use {
                    // A single 0xFF byte follows the last record, then readByteArray drains the
                    // whole buffer.
                    it.writeByte(255.toByte())
                    val data = it.readByteArray()
                    val code = SelroLixCore.instance.gipsComputeCalibration(calibrationMode, data)
                    if (code != 0) {
                        val message = SelroLixCore.instance.gipsGetLastErrorMessage()
                        // A nonzero code is split into its upper and lower 16 bits, e.g.
                        // 0x00030002 becomes 3 and 2.
                        throw SelroLixException.Companion.toCoreException(
                                code shr 16, code and 0xFFFF, message)
                    }
                }
                sensor.stopScan(2)
                sensor.removeListener(MySensorListener)
            }
            dataBuffer = null
            sensorReader = null
            state = null
            scope = null
            listener = null
        }
    }

    /**
     * Stops the scan and removes the listener like endCalibration, but discards the recorded data
     * without computing anything.
     */
    suspend fun abortCalibration() {
        CalibrationMode.instance.runWithState(CalibrationMode.CALIBRATION, this) {
            GipsLogger.writeLog('A', 16, "CalibrationManager.abortCalibration()")
            val sensor = sensorReader!!
            sensor.runAndAwait {
                sensor.stopScan(2)
                sensor.removeListener(MySensorListener)
            }
            dataBuffer = null
            sensorReader = null
            state = null
            scope = null
            listener = null
        }
    }

    /**
     * Only codes 1 and 2 map back, each to a one-element array; any other code throws Impossible.
     */
    internal fun translate(mode: Int): Array<CalibrationType> {
        return when (mode) {
            1 -> arrayOf(CalibrationType.MagneticFull)
            2 -> arrayOf(CalibrationType.MagneticFast)
            else -> throw SelroLixException.Impossible()
        }
    }

    /**
     * Only the inertial callback does any work; all other sensor events are ignored.
     */
    object MySensorListener : SensorListener {
        override fun onTick_WZ4Q5Ns(time: Int) {
        }

        override fun onEnvironmentalSensorData_OzbTU_A(time: Int, dataId: Int, value: Float) {
        }

        override fun onTrackingPose_OzbTU_A(time: Int, targetId: Int, matrix: FloatArray) {
        }

        override fun onMarkerPose_SGjrQA4(time: Int, trackingId: Int, markerId: Int, matrix: FloatArray) {
        }

        override fun onCasualPose_OzbTU_A(time: Int, trackingId: Int, matrix: FloatArray) {
        }

        override fun onRadioSensorData_OzbTU_A(time: Int, radioId: Int, data: ByteArray) {
        }

        override fun onLocationSensorData_J7pt5BY(time: Int, latitude: Double, longitude: Double, altitude: Float, speed: Float, bearing: Float, accuracy: Float, provider: Int) {
        }

        override fun onInertialSensorData_iyaXS9w(time: Int, dataId: Int, x: Float, y: Float, z: Float) {
            // Each record is 17 bytes: one id byte, then the time and the raw float bits of x, y
            // and z as 4-byte ints, written big-endian by kotlinx-io. Without an active session
            // the buffer is null and nothing is written.
            dataBuffer?.apply {
                writeByte(dataId.toByte())
                writeInt(time)
                writeInt(x.toBits())
                writeInt(y.toBits())
                writeInt(z.toBits())
            }
            // Pose tracking runs only in modes 1 and 2 and only for samples with dataId 2.
            if ((calibrationMode == 1 || calibrationMode == 2) && dataId == 2) {
                state?.apply {
                    // Integrates the angular rates into the roll/pitch/yaw estimate
                    if (pose.state < 0) {
                        // With no earlier timestamp, the first sample only records its time.
                        pose.state = time
                    } else {
                        val rcos = cos(pose.roll)
                        val rsin = sin(pose.roll)
                        val pcos = cos(pose.pitch)
                        val psin = sin(pose.pitch)
                        // Near ±90° of pitch, tan and the divisions by pcos grow without bound, so
                        // the step is skipped; pose.state keeps the old time, and the next
                        // accepted step covers the whole gap.
                        if (!(abs(pcos) < 0.0001)) {
                            val tan = psin / pcos
                            // The integer time difference is scaled by 1/1000, e.g. 20 becomes
                            // 0.02.
                            val t = (time - pose.state) / 1000.0
                            pose.state = time
                            val zc = z * rcos
                            val ys = y * rsin
                            // These are Euler-angle rates: roll x + tan(pitch)(y sin roll + z cos
                            // roll), pitch y cos roll − z sin roll, yaw (y sin roll + z cos
                            // roll)/cos pitch, each times t.
                            pose.roll = Orientation.normalizeAngle((tan * ys + (zc * tan + x)) * t + pose.roll)
                            pose.pitch = Orientation.normalizeAngle((y * rcos - z * rsin) * t + pose.pitch)
                            pose.yaw = Orientation.normalizeAngle((ys / pcos + zc / pcos) * t + pose.yaw)
                        }
                    }
                    // Marks the cell of the 24 x 24 orientation grid covered by the current pose
                    fun goal() {
                        val offset = SensorTrackingState.DEFAULT_WEIGHTS
                        val rcos = cos(pose.roll)
                        val rsin = sin(pose.roll)
                        val pcos = cos(pose.pitch)
                        val psin = sin(pose.pitch)
                        val ycos = cos(pose.yaw)
                        val ysin = sin(pose.yaw)
                        // These terms are entries of the rotation built from roll, pitch and yaw;
                        // hx and vx project the weight vector onto two of its axes.
                        val ver = ycos * psin
                        val hor = ysin * psin
                        val v1 = hor * rcos - ycos * rsin
                        val h1 = hor * rsin + ycos * rcos
                        val w1 = ysin * pcos
                        val v2 = ver * rcos + ysin * rsin
                        val h2 = ver * rsin - ysin * rcos
                        val w2 = ycos * pcos
                        val hx = offset[0] * w1 + offset[1] * h1 + offset[2] * v1
                        val vx = offset[0] * w2 + offset[1] * h2 + offset[2] * v2
                        // 3.819718634205488 is 12 / PI
                        val hPts = (Orientation.normalizeAngle(Math.atan2(hx, vx)) * 3.819718634205488).toInt()
                        val alphax = -psin
                        val alphay = rsin * pcos
                        val alphaz = pcos * rcos
                        // The dot product divided by the weight vector's length is the cosine of
                        // its angle to the tilt direction. acos yields 0..π, and doubling the
                        // scale gives 24 steps over that range, e.g. π/4 becomes 6.
                        val dot = alphax * offset[0] + alphay * offset[1] + alphaz * offset[2]
                        val dsq = sqrt(offset[0] * offset[0] + offset[1] * offset[1] + offset[2] * offset[2])
                        val vPts = (Orientation.normalizeAngle(acos(dot / dsq)) * 2 * 3.819718634205488).toInt()
                        // The row-major cell index gives 24 × 24 = 576 cells; count grows only the
                        // first time a cell is hit, so it counts distinct cells.
                        val goal = hPts * 24 + vPts
                        if (!flags[goal]) {
                            flags[goal] = true
                            count++
                        }
                    }
                    goal()
                    // For example, 150 of 576 cells gives 0.2604, so percent is 26; in mode 2 that
                    // exceeds 25, so reached is true, while 144 cells gives exactly 25 and false.
                    val progress = count.toDouble() / 576
                    val threshold = if (calibrationMode == 1) 60 else 25
                    val newPercent = (progress * 100).toInt()
                    val reached = newPercent > threshold
                    // The listener is notified only when the integer percent changes, not on every
                    // sample.
                    if (percent != newPercent) {
                        percent = newPercent
                        listener?.apply { scope?.apply {
                            // Callbacks launch in the session scope and are serialized by the
                            // mutex. Each one fires only if CalibrationMode.current is still
                            // CALIBRATION when it runs.
                            launch {
                                mutex.withLock {
                                    if (CalibrationMode.current == CalibrationMode.CALIBRATION) {
                                        onProgress(newPercent, reached)
                                    }
                                }
                            }
                        } }
                    }
                }
            }
        }
    }

    /**
     * Set by beginCalibration; 0 until then.
     */
    private var calibrationMode = 0

    private var sensorReader: SensorBase? = null
    private var scope: CoroutineScope? = null
    private var listener: CalibrationListener? = null
    private var dataBuffer: Buffer? = null
    private var state: SensorTrackingState? = null
    /**
     * Shared by all progress coroutines, so that onProgress calls never overlap.
     */
    private val mutex = Mutex()

    /**
     * Last percent reported, compared against each new value to suppress repeated callbacks.
     */
    private var percent = 0
}
