/*
 * Receives callbacks from the native positioning core and passes them on to DeferredTracker,
 * InstantTracker, GipsLogger and the app's LocationListener. start stores the place, coroutine
 * scope and listener that every handler reads, and stop clears them; with scope null, listener
 * delivery is skipped. Most event handlers first ask TestCommandHandler.isAllowed for a
 * CalibrationEntry and drop the event when it returns true. The test* methods replay the same
 * events without that check, and FeatureFlags choose which sinks receive them. Request handlers
 * for levels, tiles and maps call SelroLixCore and turn a nonzero return code into a core
 * exception.
 */
package com.selrolix.mdk.internal

import android.util.Log

import com.selrolix.SelroLixCore
import com.selrolix.mdk.DeferredTracker
import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.InstantTracker
import com.selrolix.mdk.Location
import com.selrolix.mdk.LocationListener
import com.selrolix.mdk.LocationMode
import com.selrolix.mdk.sensor.CalibrationEntry
import com.selrolix.mdk.sensor.FeatureFlags
import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.SensorRegistry
import com.selrolix.mdk.sensor.SessionRegistry
import com.selrolix.mdk.sensor.TestCommandHandler
import com.selrolix.mdk.sensor.UsageLogs
import com.selrolix.mdk.spatial.Place
import com.selrolix.mdk.spatial.Region

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

object CoreEventListener {
    /**
     * Only a Region supplies buildings and tiles to the lookups below; any other Place makes those
     * lookups yield null.
     */
    var place: Place? = null
    /**
     * Listener callbacks are launched on this scope, so they run after the handler returns; it is
     * null before start and after stop.
     */
    private var scope: CoroutineScope? = null
    var listener: LocationListener? = null
    /**
     * Replaced by a fresh Mutex at every start; no method in this object locks it.
     */
    var mutex: Mutex = Mutex()

    /**
     * Holds tile keys requested while no Region or no matching tile was loaded; stop clears it.
     */
    internal val requestedTiles = mutableSetOf<Long>()

    @JvmName("fireException_Qn1smSk")
    fun fireException(e: SelroLixException, code: UInt = 0u) {
        when (e) {
            is SelroLixException.Core -> {
                if (TestCommandHandler.isAllowed(CalibrationEntry.CoreExceptions)) return
                GipsLogger.logError("onCoreException($code, ${e.type}, ${e.code}, ${e.message})", null)
            }
            is SelroLixException.Sensor -> {
                if (TestCommandHandler.isAllowed(CalibrationEntry.SensorExceptions)) return
                GipsLogger.logError("onSensorException(${e.sensorName}, ${e.message})", null)
            }
            else -> {
                if (TestCommandHandler.isAllowed(CalibrationEntry.Exceptions)) return
                GipsLogger.logError("onException(${e.message})", null)
            }
        }
        // The listener is read when the coroutine runs, so a stop before then leaves it null and
        // the callback is skipped.
        scope?.launch { listener?.onException(e) }
    }

    fun onBuildingChanged(uuid: String?) {
        if (TestCommandHandler.isAllowed(CalibrationEntry.Location)) return
        // A null uuid, a non-Region place or an unknown uuid gives a null building, which is still
        // forwarded to the trackers and the listener.
        val building = uuid?.let { (place as? Region)?.allBuildings?.get(it) }
        DeferredTracker.notifyBuildingChanged(building)
        InstantTracker.notifyBuildingChanged(building)
        GipsLogger.logPerformance("onBuildingChanged($uuid)")
        scope?.launch { listener?.onBuildingChanged(building) }
    }

    fun onGeofenceEnter(name: String, distance: Float) {
        if (TestCommandHandler.isAllowed(CalibrationEntry.Geofencing)) return
        DeferredTracker.notifyGeofenceEnter(name)
        InstantTracker.notifyGeofenceEnter(name)
        GipsLogger.writeLog('G', 64, "onGeofenceEnter($name, $distance)")
        scope?.launch { listener?.onGeofenceEnter(name, distance) }
    }

    fun onGeofenceExit(name: String, distance: Float) {
        if (TestCommandHandler.isAllowed(CalibrationEntry.Geofencing)) return
        DeferredTracker.notifyGeofenceExit(name)
        InstantTracker.notifyGeofenceExit(name)
        GipsLogger.writeLog('G', 64, "onGeofenceExit($name, $distance)")
        scope?.launch { listener?.onGeofenceExit(name, distance) }
    }

    @Throws(SelroLixException.Core::class)
    fun onLevelChanged(level: Int) {
        // The core switches floor before the calibration check, so the switch happens even when
        // the event is then dropped.
        val code = SelroLixCore.instance.gipsSwitchFloor(level)
        if (code != 0) {
            // The return code is split into its high and low 16 bits, e.g. 0x00030005 becomes 3
            // and 5.
            throw SelroLixException.Companion.toCoreException(code shr 16, code and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
        }
        if (TestCommandHandler.isAllowed(CalibrationEntry.Location)) return
        DeferredTracker.notifyLevelChanged(level)
        InstantTracker.notifyLevelChanged(level)
        GipsLogger.logPerformance("onLevelChanged($level)")
        scope?.launch { listener?.onLevelChanged(level) }
    }

    fun onLocationUpdated(
        timeStamp: Int,
        latitude: Double,
        longitude: Double,
        level: Int,
        accuracy: Float,
        heightAboveSea: Float,
        speed: Float,
        mode: Int,
        steps: Int
    ) {
        if (TestCommandHandler.isAllowed(CalibrationEntry.Location)) return
        // Location takes longitude before latitude, the reverse of this method's parameters, and
        // the Int timestamp is widened to Long.
        val location = Location(
            longitude,
            latitude,
            timeStamp.toLong(),
            level,
            accuracy,
            heightAboveSea,
            speed,
            LocationMode.parse(mode),
            steps
        )
        DeferredTracker.notifyLocationUpdated(location)
        InstantTracker.notifyLocationUpdated(location)
        // The send counter grows only while a usage log file is set.
        UsageLogs.usageLogFile?.run { UsageLogs.sendCount += 1 }
        GipsLogger.logPerformance(
            "onLocationUpdated" +
                    "($timeStamp, ${latitude}, ${longitude}, $level, $accuracy, $heightAboveSea, $speed, $steps)"
        )
        scope?.launch { listener?.onLocationUpdated(location) }
    }

    /**
     * Stores newFlags as this caller's request in slot 1, starts or stops sensor routines whose
     * bit changes in the combined flags, and returns the request with the bits of failed starts
     * cleared. Example: old combined 0b01 and newFlags 0b11 make the routine with lowBit 0b10
     * start; if enable fails the result is 0b01. Without a place or sensorReader, newFlags is
     * returned unchanged.
     */
    fun requestSensors(newFlags: Int): Int {
        var flags = newFlags
        val sensorReader = place?.sensorReader ?: return flags
        val oldFlags = sensorReader.combinedFlags()
        // Written before combining so that combinedFlags reflects the new request; it is
        // overwritten at the end with the bits that survived.
        sensorReader.flags[1] = newFlags
        val combinedFlags = sensorReader.combinedFlags()
        // Stop routines no longer requested, start newly requested ones and drop the bits of those that fail
        for (descriptor in sensorReader.getRoutines()) {
            val flag = descriptor.lowBit
            when {
                // A routine whose bit is set in both the old and the new combined flags is left
                // alone, even if its highBit in the request changed.
                oldFlags and flag != 0 && combinedFlags and flag == 0 -> {
                    descriptor.disable()
                }
                oldFlags and flag == 0 && combinedFlags and flag != 0 -> {
                    // The enable argument is whether the routine's highBit is present in this
                    // request.
                    val enable = descriptor.highBit and newFlags != 0
                    if (!descriptor.enable(enable)) flags = flags and flag.inv()
                }
                else -> {
                    /* do nothing */
                }
            }
        }
        sensorReader.flags[1] = flags
        return flags
    }

    fun onRegisterEmitter(kind: Int, uuid: String, id: Int) {
        val message = "onRegisterEmitter($kind, $uuid, $id)"
        // When bit 8 of the local logger settings is set, the message also goes to logcat.
        if (GipsLogger.settings.local and 8 != 0) Log.d("GIPSMDK", message)
        GipsLogger.writeLog('V', 8, message)
        // Kind 0 maps the uuid in the session registry and kind 1 in the sensor registry; a
        // repeated uuid replaces its id, and other kinds are only logged.
        when (kind) {
            0 -> SessionRegistry.sessions[uuid] = id
            1 -> SensorRegistry.registry[uuid] = id
        }
    }

    fun onSensorError(timeStamp: Int, kind: Int, errorCode: Int) {
        if (TestCommandHandler.isAllowed(CalibrationEntry.SensorErrors)) return
        // The exception goes straight to the listener rather than through fireException, so only
        // the SensorErrors check applies.
        val exception = toException(timeStamp, kind, errorCode)
        GipsLogger.logError("onSensorError($timeStamp, $kind, $errorCode)", null)
        scope?.launch { listener?.onException(exception) }
    }

    @Throws(SelroLixException.Core::class)
    fun onTileRequest(enu: Int, posX: Int, posY: Int) {
        GipsLogger.logDebug("onTileRequest($enu, $posX, $posY)")
        // posX fills the high 32 bits and posY the low 32; the mask stops a negative posY from
        // sign-extending, e.g. posX 1, posY -1 gives 0x00000001FFFFFFFF.
        val key = posX.toLong() shl 32 or (posY.toLong() and 0xffffffffL)
        val region = place as? Region
        // With no region or no matching tile, the key is recorded and nothing is sent to the core.
        if (region == null) {
            requestedTiles.add(key)
            return
        }
        val tile = region.allTiles?.get(key)
        if (tile == null) {
            requestedTiles.add(key)
            return
        }

        // An empty tile is passed to the core with a null file name.
        val code = if (tile.isEmpty)
            SelroLixCore.instance.gipsAddTileFile(null, enu, posX, posY)
        else
            SelroLixCore.instance.gipsAddTileFile(tile.tileFileName, enu, posX, posY)

        if (code != 0) {
            throw SelroLixException.Companion.toCoreException(code shr 16, code and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
        }
    }

    fun onUnregisterEmitter(kind: Int, uuid: String) {
        val message = "onUnregisterEmitter($kind, $uuid)"
        if (GipsLogger.settings.local and 8 != 0) Log.d("GIPSMDK", message)
        GipsLogger.writeLog('V', 8, message)
        when (kind) {
            0 -> SessionRegistry.sessions.remove(uuid)
            1 -> SensorRegistry.registry.remove(uuid)
        }
    }

    @Throws(SelroLixException.Core::class)
    fun onMapRequest(buildingUuid: String?) {
        GipsLogger.logDebug("onMapRequest($buildingUuid)")

        // Although the parameter is nullable, both branches below need a non-null uuid; a null one
        // throws NullPointerException at the !! operator.
        val building = (place as? Region)?.allBuildings?.get(buildingUuid)

        // An unknown building is reported to the core with a null map file name.
        val code = if (building != null)
            SelroLixCore.instance.gipsAddMapFile(building.mapFileName, buildingUuid!!)
        else
            SelroLixCore.instance.gipsAddMapFile(null, buildingUuid!!)

        if (code != 0) {
            throw SelroLixException.Companion.toCoreException(code shr 16, code and 0xffff, SelroLixCore.instance.gipsGetLastErrorMessage())
        }
    }

    /**
     * Maps the sensor kind and error code to text, with unlisted values becoming "Unknown" and
     * "Unknown error"; e.g. kind 1 and code 3 give Magnetometer and "Time jumps".
     */
    private fun toException(timestamp: Int, kind: Int, errorCode: Int): SelroLixException.Sensor {
        val type = when (kind) {
            0 -> {
                "Accelerometer"
            }
            1 -> {
                "Magnetometer"
            }
            2 -> {
                "Gyroscope"
            }
            else -> {
                "Unknown"
            }
        }

        val details = when (errorCode) {
            0 -> {
                "No error"
            }
            1 -> {
                "Time is going backwards"
            }
            2 -> {
                "Time is frozen"
            }
            3 -> {
                "Time jumps"
            }
            4 -> {
                "Low sampling frequency"
            }
            5 -> {
                "High sampling frequency"
            }
            6 -> {
                "Out of range"
            }
            else -> {
                "Unknown error"
            }
        }

        return SelroLixException.Sensor.InvalidData(timestamp, type, details)
    }

    /**
     * Must run before events arrive, or the handlers find no place, scope or listener.
     */
    fun start(place: Place, scope: CoroutineScope, listeners: LocationListener) {
        mutex = Mutex()
        this.place = place
        this.scope = scope
        this.listener = listeners
    }

    /**
     * Leaves the mutex in place; the next start replaces it.
     */
    fun stop() {
        place = null
        scope = null
        listener = null
        requestedTiles.clear()
    }

    /**
     * Like onBuildingChanged but without the calibration check; each tracker and the log line are
     * gated by its flag, and the listener is notified whenever a scope is set. Log lines from the
     * test methods end with "!".
     */
    fun testBuildingChanged(opt: FeatureFlags, buildingUuid: String?) {
        val building = buildingUuid?.let { (place as? Region)?.allBuildings?.get(it) }
        if (opt.deferred) DeferredTracker.notifyBuildingChanged(building)
        if (opt.instant) InstantTracker.notifyBuildingChanged(building)
        if (opt.logAnyway)
            GipsLogger.logPerformance("onBuildingChanged($buildingUuid)!")
        scope?.launch { listener?.onBuildingChanged(building) }
    }

    fun testGeofenceEnter(opt: FeatureFlags, name: String, distance: Float) {
        if (opt.deferred) DeferredTracker.notifyGeofenceEnter(name)
        if (opt.instant) InstantTracker.notifyGeofenceEnter(name)
        if (opt.logAnyway)
            GipsLogger.writeLog('G', 64, "onGeofenceEnter($name, $distance)!")
        scope?.launch { listener?.onGeofenceEnter(name, distance) }
    }

    fun testGeofenceExit(opt: FeatureFlags, name: String, distance: Float) {
        if (opt.deferred) DeferredTracker.notifyGeofenceExit(name)
        if (opt.instant) InstantTracker.notifyGeofenceExit(name)
        if (opt.logAnyway)
            GipsLogger.writeLog('G', 64, "onGeofenceExit($name, $distance)!")
        scope?.launch { listener?.onGeofenceExit(name, distance) }
    }

    fun testLevelChanged(opt: FeatureFlags, level: Int) {
        if (opt.deferred) DeferredTracker.notifyLevelChanged(level)
        if (opt.instant) InstantTracker.notifyLevelChanged(level)
        if (opt.logAnyway)
            GipsLogger.logPerformance("onLevelChanged($level)!")
        scope?.launch { listener?.onLevelChanged(level) }
    }

    fun testLocationUpdated(
        opt: FeatureFlags,
        timeStamp: Int,
        latitude: Double,
        longitude: Double,
        level: Int,
        accuracy: Float,
        heightAboveSea: Float,
        speed: Float,
        mode: Int,
        steps: Int
    ) {
        val location = Location(
            longitude,
            latitude,
            timeStamp.toLong(),
            level,
            accuracy,
            heightAboveSea,
            speed,
            LocationMode.parse(mode),
            steps
        )
        if (opt.deferred) DeferredTracker.notifyLocationUpdated(location)
        if (opt.instant) InstantTracker.notifyLocationUpdated(location)
        // opt.update gates the counter, which still needs a usage log file to be set.
        if (opt.update) UsageLogs.usageLogFile?.run {
            UsageLogs.sendCount += 1
        }
        if (opt.logAnyway)
            GipsLogger.logPerformance(
                "onLocationUpdated($timeStamp, ${latitude}, ${longitude}, $level, " +
                        "$accuracy, $heightAboveSea, $speed, $steps)!"
            )
        scope?.launch { listener?.onLocationUpdated(location) }
    }

    fun testException(opt: FeatureFlags, errorCode: Int, extra: String) {
        // Codes 4 and 5 both produce InvalidData with timestamp 0 and empty details, and any
        // unlisted code produces Impossible.
        val exception: SelroLixException = when (errorCode) {
            0 -> SelroLixException.Impossible()
            1 -> SelroLixException.Sensor.NotAuthorized(extra)
            2 -> SelroLixException.Sensor.NotAvailable(extra)
            3 -> SelroLixException.Sensor.FetchFailed(extra, "")
            4 -> SelroLixException.Sensor.InvalidData(0, extra, "")
            5 -> SelroLixException.Sensor.InvalidData(0, extra, "")
            else -> SelroLixException.Impossible()
        }
        if (opt.logAnyway)
            GipsLogger.logError("onException(${exception.message})", null)
        // Delivered directly, so fireException's calibration checks and logging do not apply.
        scope?.launch { listener?.onException(exception) }
    }
}
