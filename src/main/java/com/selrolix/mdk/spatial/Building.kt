/*
 * Loads this building's indoor map into the native core and runs a localization session on it, and
 * lists its auxiliary files through SpatialManager. startLocalization runs inside
 * CalibrationMode's exclusive LOCALIZATION section. It loads the map, starts the core event
 * listener and the sensor scan, and then either hands off to a calibration request or starts core
 * localization and the session. Any failure releases the scan, the listener and the map before the
 * error is thrown. stopLocalization undoes the start sequence and depends on the sensorReader
 * stored by a start that succeeded.
 */
package com.selrolix.mdk.spatial

import com.selrolix.SelroLixCore
import com.selrolix.mdk.CalibrationManager
import com.selrolix.mdk.SelroLix
import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.LocationListener
import com.selrolix.mdk.LocationSession
import com.selrolix.mdk.SpatialManager
import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.AuxFileInfo
import com.selrolix.mdk.sensor.CalibrationEntry
import com.selrolix.mdk.sensor.CalibrationMode
import com.selrolix.mdk.sensor.CoreSensorWriter
import com.selrolix.mdk.sensor.CoreErrors
import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.TestCommandHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class Building internal constructor(
    public val id: String,
    public val name: String,
    public val version: Int,
    public val floors: Array<Floor>,
    public val payload: String?,
    public val payloadFormat: String?,
    internal val auxiliaryFiles: List<AuxFileInfo>,
    internal val mapFileName: String
) : Place() {

    public var isSynchronized: Boolean = false
        internal set
    public var isUpdated: Boolean = false
        internal set

    public override fun findAuxiliaryFiles(
        purpose: AuxiliaryFile.Purpose,
        filterArgument: Regex?, filterOperator: Int
    ): List<AuxiliaryFile> =
        mutableListOf<AuxiliaryFile>().apply {
            // Only auxiliary entries whose type equals purpose.value are used, and each one is
            // handed to SpatialManager together with the filter so that it can add to the list
            // being built here.
            auxiliaryFiles.filter { it.type == purpose.value }.forEach { auxFileInfo ->
                SpatialManager.appendAuxiliaryFiles(this, auxFileInfo, filterArgument, filterOperator)
            }
        }

    /**
     * SpatialManager computes the size from the map file, and the auxiliary file list is included
     * only when preloading is requested.
     */
    public fun getMemorySize(preloadAuxiliaryFiles: Boolean = true): Long =
        SpatialManager.getMemorySize(mapFileName, if (preloadAuxiliaryFiles) auxiliaryFiles else null)

    override suspend fun startLocalization(listener: LocationListener, lifecycleScope: CoroutineScope): LocationSession =

        CalibrationMode.instance.runExclusive(CalibrationMode.LOCALIZATION, this) {

            GipsLogger.logAssert("Building.startLocalization($id)")

            val sensorReader = SelroLix.getSensorReader()
            try {
                CoreErrors.throwIfError(SelroLixCore.instance.gipsSetIndoorMap(mapFileName))

                CoreEventListener.start(this@Building, lifecycleScope, listener)

                // Core parameter 0 is read first; a negative value puts the sensor reader in
                // listening mode, and whatever startScan(1, value) returns is written back as
                // parameter 0.
                val parameter = intArrayOf(0)
                CoreErrors.throwIfError(SelroLixCore.instance.gipsGetParameter(parameter, 0))
                val parameterValue = parameter[0]
                sensorReader.listening = parameterValue < 0
                CoreErrors.throwIfError(SelroLixCore.instance.gipsSetParameter(0, sensorReader.startScan(1, parameterValue)))

                // In listening mode the core calibration check is skipped and calibration stays 0;
                // otherwise the core reports the calibration need in result[0].
                var calibration = if (sensorReader.listening) {
                    0
                } else {
                    val result = intArrayOf(0)
                    CoreErrors.throwIfError(SelroLixCore.instance.gipsCheckCalibration(result))
                    result[0]
                }
                // When test options are set, a positive test calibration overrides the core result
                // and is reset to 0, so it applies to one start only; otherwise options without
                // the Calibration entry suppress any calibration request.
                TestCommandHandler.currentOptions?.let { options ->
                    if (TestCommandHandler.calibration > 0) {
                        calibration = TestCommandHandler.calibration
                        TestCommandHandler.calibration = 0
                    } else if (CalibrationEntry.Calibration !in options.items)
                        calibration = 0
                }

                // A nonzero calibration stops the start: the scan, the event listener and the map
                // are released, calibration mode is cleared, the listener is notified
                // asynchronously on lifecycleScope, and a session already marked not alive is
                // returned without storing sensorReader.
                if (calibration != 0) {

                    GipsLogger.logPerformance("onCalibrationRequest($calibration)")
                    sensorReader.run { stopScan(1) }
                    CoreEventListener.stop()
                    CoreErrors.throwIfError(SelroLixCore.instance.gipsSetIndoorMap(null))
                    CalibrationMode.pending = null
                    CalibrationMode.current = CalibrationMode.NONE

                    lifecycleScope.launch {
                        listener.onCalibrationRequest(CalibrationManager.translate(calibration))
                    }

                    return@runExclusive LocationSession(this@Building).apply { setAlive(false) }
                }

                notifyStartLocalization()

                // Core localization is started with argument 255, and CoreSensorWriter is
                // registered only after the core has accepted the start.
                sensorReader.runAndAwait {
                    val errorCode = SelroLixCore.instance.gipsStartIndoorLocalization(255)
                    if (errorCode != 0) {
                        val errorMessage = SelroLixCore.instance.gipsGetLastErrorMessage()
                        // The high 16 bits carry the error category, the low 16 bits the error code
                        throw SelroLixException.Companion.toCoreException(errorCode shr 16, errorCode and 0xffff, errorMessage)
                    }
                    sensorReader.addListener(CoreSensorWriter.INSTANCE)
                }
            } catch (error: Throwable) {
                GipsLogger.logError("Localization aborted", error)
                sensorReader.run { stopScan(1) }
                CoreEventListener.stop()
                val errorCode = SelroLixCore.instance.gipsSetIndoorMap(null)
                if (errorCode != 0) {
                    val errorMessage = SelroLixCore.instance.gipsGetLastErrorMessage()
                    throw SelroLixException.Companion.toCoreException(errorCode shr 16, errorCode and 0xffff, errorMessage)
                } else {
                    CalibrationMode.pending = null
                    CalibrationMode.current = CalibrationMode.NONE
                    throw error
                }
            }

            // This is reached only when core localization started, so stopLocalization stops the
            // same reader.
            this.sensorReader = sensorReader

            startLocationSession()
        }

    /**
     * Calling this without an earlier successful start fails at sensorReader!!. A core stop error
     * is thrown before notifyStopLocalization and stopLocationSession, so those two run only when
     * the core stopped cleanly.
     */
    override suspend fun stopLocalization() {

        CalibrationMode.instance.runWithState(CalibrationMode.LOCALIZATION, this) {

            GipsLogger.writeLog('A', 16, "Building.stopLocalization()")
            CoreEventListener.stop()
            val reader = sensorReader!!
            reader.runAndAwait {
                reader.stopScan(1)
                reader.removeListener(CoreSensorWriter.INSTANCE)
                val errorCode = SelroLixCore.instance.gipsStopIndoorLocalization()
                if (errorCode != 0) {
                    val errorMessage = SelroLixCore.instance.gipsGetLastErrorMessage()
                    throw SelroLixException.Companion.toCoreException(errorCode shr 16, errorCode and 0xffff, errorMessage)
                }
            }
            notifyStopLocalization()
            stopLocationSession()
        }
    }
}
