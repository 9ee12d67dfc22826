/*
 * Region keeps the tiles, buildings and auxiliary-file states loaded for one area and runs
 * localization for it. tileMap is the shared state: it is filled by loadAdditionalArea and
 * requestAdditionalArea and read by isNearOrOutsideBorder, which checks whether a position's
 * accuracy square reaches an unloaded tile. startLocalization works under CalibrationMode
 * exclusivity, with the native core and the sensor reader. It stores the reader only when it
 * succeeds. stopLocalization dereferences that reader, so it must follow a successful start.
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
import com.selrolix.mdk.sensor.AuxFileState
import com.selrolix.mdk.sensor.CalibrationEntry
import com.selrolix.mdk.sensor.CalibrationMode
import com.selrolix.mdk.sensor.CoreSensorWriter
import com.selrolix.mdk.sensor.GeoScale
import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.TestCommandHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Region : Place() {

    /**
     * Origin of the local metric projection. It stays null until the first isNearOrOutsideBorder
     * call and is replaced whenever a position lies more than 10 km from it.
     */
    private var geoScale: GeoScale? = null
    /**
     * Keys pack the longitude index into the high 32 bits and the latitude index into the low 32
     * bits. Insertion order keeps the tiles list in load order.
     */
    private val tileMap = LinkedHashMap<Long, Tile>()
    private val buildingMap = LinkedHashMap<String, Building>()
    private var auxiliaryFiles: MutableMap<String, AuxFileState> = LinkedHashMap()

    /**
     * The setter swaps the whole map reference, so later reads see the assigned map itself.
     */
    internal var allAuxiliaryFiles: MutableMap<String, AuxFileState>
        get() = auxiliaryFiles
        set(value) {
            auxiliaryFiles = value
        }

    /**
     * Exposes the live map, so callers can add or remove buildings directly.
     */
    internal val allBuildings: MutableMap<String, Building> get() = buildingMap

    internal val allTiles: Map<Long, Tile> get() = tileMap

    /**
     * Returns a snapshot list, so tiles or buildings loaded later do not appear in a list already
     * returned.
     */
    val buildings: List<Building>
        get() = buildingMap.values.toList()

    val tiles: List<Tile>
        get() = tileMap.values.toList()

    /**
     * This override passes true for includeSkipped, so skipped entries are included.
     */
    override fun findAuxiliaryFiles(
        purpose: AuxiliaryFile.Purpose,
        filter: Regex?,
        searchDepth: Int
    ): List<AuxiliaryFile> = findAuxiliaryFiles(purpose, true, filter, searchDepth)

    fun findAuxiliaryFiles(
        purpose: AuxiliaryFile.Purpose,
        includeSkipped: Boolean,
        filter: Regex? = null,
        searchDepth: Int = 1
    ): List<AuxiliaryFile> {
        val matches = ArrayList<AuxiliaryFile>()
        auxiliaryFiles.forEach {
            // An entry matches when its info type equals purpose.value and it is either not
            // skipped or includeSkipped is true. Each match is expanded by appendAuxiliaryFiles
            // using the filter and depth.
            if (it.value.info.type == purpose.value && (!it.value.skipped || includeSkipped)) {
                SpatialManager.appendAuxiliaryFiles(matches, it.value.info, filter, searchDepth)
            }
        }
        return matches
    }

    override suspend fun startLocalization(
        listener: LocationListener,
        scope: CoroutineScope
    ): LocationSession = CalibrationMode.instance.runExclusive(CalibrationMode.LOCALIZATION, this) {
        GipsLogger.writeLog('A', 16, "Region.startLocalization()")
        val reader = SelroLix.getSensorReader()
        try {
            CoreEventListener.start(this@Region, scope, listener)
            // Core parameter 1 is read here. A negative value puts the reader in listening mode,
            // and the value returned by startScan is written back to the same parameter.
            val parameter = IntArray(1)
            SelroLixCore.instance.gipsGetParameter(parameter, 1).let {
                // The core status is split into its high 16 bits and low 16 bits. For example,
                // 0x00030005 becomes 3 and 5.
                if (it != 0) throw SelroLixException.Companion.toCoreException(it shr 16, it and 0xFFFF, SelroLixCore.instance.gipsGetLastErrorMessage())
            }
            reader.listening = parameter[0] < 0
            SelroLixCore.instance.gipsSetParameter(1, reader.startScan(1, parameter[0])).let {
                if (it != 0) throw SelroLixException.Companion.toCoreException(it shr 16, it and 0xFFFF, SelroLixCore.instance.gipsGetLastErrorMessage())
            }
            // The core calibration check runs only when the reader is not listening. In listening
            // mode no calibration is requested.
            var needCalibType = if (!reader.listening) IntArray(1).let { result ->
                SelroLixCore.instance.gipsCheckCalibration(result).let {
                    if (it != 0) throw SelroLixException.Companion.toCoreException(it shr 16, it and 0xFFFF, SelroLixCore.instance.gipsGetLastErrorMessage())
                }
                result[0]
            } else 0
            // A test configuration may force a calibration type or suppress the request
            TestCommandHandler.currentOptions?.let { config ->
                val forced = TestCommandHandler.calibration
                if (forced > 0) {
                    // The forced value is cleared before use, so it applies to one start only.
                    TestCommandHandler.calibration = 0
                    needCalibType = forced
                } else if (!config.items.contains(CalibrationEntry.Calibration)) {
                    // A test configuration without the Calibration entry suppresses any
                    // calibration request.
                    needCalibType = 0
                }
            }
            // When calibration is needed, the scan, the event listener and the mode are undone.
            // The listener is notified asynchronously on the caller's scope, and a session marked
            // not alive is returned without setting sensorReader.
            if (needCalibType != 0) {
                GipsLogger.logPerformance("onCalibrationRequest($needCalibType)")
                reader.stopScan(1)
                CoreEventListener.stop()
                CalibrationMode.pending = null
                CalibrationMode.current = CalibrationMode.NONE
                scope.launch {
                    listener.onCalibrationRequest(CalibrationManager.translate(needCalibType))
                }
                return@runExclusive LocationSession(this@Region).apply { setAlive(false) }
            }
            notifyStartLocalization()
            // The core localization is started and the sensor writer attached inside runAndAwait,
            // so both happen in the reader's context before continuing.
            reader.runAndAwait {
                SelroLixCore.instance.gipsStartUniversalLocalization().let {
                    if (it != 0) throw SelroLixException.Companion.toCoreException(it shr 16, it and 0xFFFF, SelroLixCore.instance.gipsGetLastErrorMessage())
                }
                reader.addListener(CoreSensorWriter.INSTANCE)
            }
        } catch (e: Throwable) {
            // Any failure undoes the same state as the calibration path, then rethrows so the
            // caller sees the original error.
            GipsLogger.logError("Localization aborted", e)
            reader.stopScan(1)
            CoreEventListener.stop()
            CalibrationMode.pending = null
            CalibrationMode.current = CalibrationMode.NONE
            throw e
        }
        // This line is reached only on success, and stopLocalization depends on the reader stored
        // here.
        this@Region.sensorReader = reader
        startLocationSession()
    }

    override suspend fun stopLocalization() {
        CalibrationMode.instance.runWithState(CalibrationMode.LOCALIZATION, this) {
            GipsLogger.writeLog('A', 16, "Region.stopLocalization()")
            CoreEventListener.stop()
            // This throws if no successful startLocalization has stored a reader.
            val reader = sensorReader!!
            // Teardown mirrors start in reverse: stop the scan, detach the writer, then stop the
            // core.
            reader.runAndAwait {
                reader.stopScan(1)
                reader.removeListener(CoreSensorWriter.INSTANCE)
                SelroLixCore.instance.gipsStopUniversalLocalization().let {
                    if (it != 0) throw SelroLixException.Companion.toCoreException(it shr 16, it and 0xFFFF, SelroLixCore.instance.gipsGetLastErrorMessage())
                }
            }
            notifyStopLocalization()
            stopLocationSession()
        }
    }

    @Throws(SelroLixException.InvalidCoordinates::class)
    fun isNearOrOutsideBorder(position: Coordinates, accuracy: Double) = isNearOrOutsideBorder(position.longitude, position.latitude, accuracy)

    @Throws(SelroLixException.InvalidCoordinates::class)
    fun isNearOrOutsideBorder(longitude: Double, latitude: Double, accuracy: Double): Boolean = ((geoScale ?: run {
        // With no tiles loaded, the first position becomes the origin and the method answers true
        // without building a box.
        if (tileMap.isEmpty()) {
            geoScale = GeoScale(longitude, latitude)
            return true
        }
        // Otherwise a missing origin is created at the current position.
        GeoScale(longitude, latitude).also { geoScale = it }
    }).let { scale ->
        with ((longitude - scale.longitude) * scale.metersPerDegreeLongitude) {
            val x = this
            ((latitude - scale.latitude) * scale.metersPerDegreeLatitude).let {
                val y = it
                // Re-centre the local projection when the position is more than 10 km away
                (x * x + y * y).let {
                    // The squared distance is compared with 1e8 m², which is 10 km. For example,
                    // x=8000 and y=7000 give 113,000,000, so the origin moves to the position.
                    if (it > 100_000_000) GeoScale(longitude, latitude).also { geoScale = it } else scale
                }.let { scale ->
                    val east = (longitude - scale.longitude) * scale.metersPerDegreeLongitude
                    val north = (latitude - scale.latitude) * scale.metersPerDegreeLatitude
                    // The square spans accuracy metres on each side of the position and is
                    // converted back to degrees. For example, an accuracy of 50 gives a 100 m
                    // square.
                    Coordinates(
                        (east - accuracy) / scale.metersPerDegreeLongitude + scale.longitude,
                        (north - accuracy) / scale.metersPerDegreeLatitude + scale.latitude
                    ).let { sw ->
                        Coordinates(
                            (east + accuracy) / scale.metersPerDegreeLongitude + scale.longitude,
                            (north + accuracy) / scale.metersPerDegreeLatitude + scale.latitude
                        ).let { ne ->
                            SpatialManager.let { manager ->
                                Pair(
                                    manager.getTileIndices(sw.longitude, sw.latitude),
                                    manager.getTileIndices(ne.longitude, ne.latitude)
                                )
                            }
                        }
                    }
                }
            }
        }
    }).let {
        // Every tile index between the square's south-west and north-east corners is checked. One
        // missing tile is enough to answer true, and false means all are loaded.
        for (m in it.first.first..it.second.first) {
            for (n in it.first.second..it.second.second) {
                // Tile key: longitude index in the high word, latitude index in the low word
                if (!tileMap.containsKey((m.toLong() shl 32) or (n.toLong() and 0xffffffffL))) return true
            }
        }
        false
    }

    @Throws(
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    fun loadAdditionalArea(southWest: Coordinates, northEast: Coordinates) = loadAdditionalArea(southWest.longitude, southWest.latitude, northEast.longitude, northEast.latitude)

    @Throws(
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    fun loadAdditionalArea(swLongitude: Double, swLatitude: Double, neLongitude: Double, neLatitude: Double) {
        // Initialization and all four coordinates are checked before any tile is loaded. If a
        // south-west index exceeds the north-east one, its range is empty and nothing loads.
        SelroLix.assertInit()
        SpatialManager.let { manager ->
            manager.assertLatitude(swLatitude, "swLatitude")
            manager.assertLatitude(neLatitude, "neLatitude")
            manager.assertLongitude(swLongitude, "swLongitude")
            manager.assertLongitude(neLongitude, "neLongitude")
            manager.getTileIndices(swLongitude, swLatitude).let { swTile ->
                manager.getTileIndices(neLongitude, neLatitude).let { neTile ->
                    for (longitudeIndex in swTile.first..neTile.first) {
                        for (latitudeIndex in swTile.second..neTile.second) {
                            (longitudeIndex.toLong() shl 32 or (latitudeIndex.toLong() and 0xffffffffL)).let { id ->
                                if (!tileMap.containsKey(id)) tileMap[id] = SpatialManager.loadTile(this, longitudeIndex, latitudeIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    @Throws(
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    /**
     * forceCacheReset defaults to true and is passed through to each tile request.
     */
    suspend fun requestAdditionalArea(southWest: Coordinates, northEast: Coordinates, forceCacheReset: Boolean = true) = requestAdditionalArea(southWest.longitude, southWest.latitude, northEast.longitude, northEast.latitude, forceCacheReset)

    @Throws(
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    suspend fun requestAdditionalArea(swLongitude: Double, swLatitude: Double, neLongitude: Double, neLatitude: Double, forceCacheReset: Boolean = true) {
        // The same checks as loadAdditionalArea run first, so invalid input loads nothing.
        SelroLix.assertInit()
        SpatialManager.let { manager ->
            manager.assertLatitude(swLatitude, "swLatitude")
            manager.assertLatitude(neLatitude, "neLatitude")
            manager.assertLongitude(swLongitude, "swLongitude")
            manager.assertLongitude(neLongitude, "neLongitude")
            manager.getTileIndices(swLongitude, swLatitude).let { swTile ->
                manager.getTileIndices(neLongitude, neLatitude).let { neTile ->
                    // Once a requested tile is not synchronized, the remaining tiles are loaded locally
                    var offline = false
                    for (longitudeIndex in swTile.first..neTile.first) {
                        for (latitudeIndex in swTile.second..neTile.second) {
                            (longitudeIndex.toLong() shl 32 or (latitudeIndex.toLong() and 0xffffffffL)).let { id ->
                                if (!tileMap.containsKey(id)) {
                                    // Tiles are requested until one comes back unsynchronized.
                                    // After that, the flag stays set for every later column and
                                    // row, and tiles are loaded locally.
                                    if (!offline) {
                                        val tile = SpatialManager.requestTile(this, longitudeIndex, latitudeIndex, forceCacheReset)
                                        if (!tile.isSynchronized) offline = true
                                        // An unsynchronized tile is still stored, so it is not
                                        // requested again on the next call.
                                        tileMap[id] = tile
                                    } else {
                                        tileMap[id] = SpatialManager.loadTile(this, longitudeIndex, latitudeIndex)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
