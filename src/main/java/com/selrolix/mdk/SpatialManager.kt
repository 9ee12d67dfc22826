/*
 * Manages access to indoor map data kept in DeviceContext.workDirPath: building .map files,
 * zoom-14 .tile files, versioned auxiliary files and floor images. The native core parses these
 * files, and missing or stale copies are fetched from an HTTP API. Each request path follows the
 * same steps. It parses the local copy if there is one and checks a last-check timestamp in
 * TraceSettingsStore.state against a window in TraceSettingsStore.options. If the copy is not
 * fresh, it sends its local version to the server, saves any 200 response atomically and parses it
 * again, then stamps and saves the timestamp. Auxiliary files are filtered through the shared
 * auxPurposes set, which init fills and shutdown empties. Tiles and buildings are shared through
 * the Region passed in, and tile loads are reported back to the core only for keys waiting in
 * CoreEventListener.requestedTiles.
 */
package com.selrolix.mdk

import com.selrolix.SelroLixCore
import com.selrolix.mdk.internal.CoreEventListener
import com.selrolix.mdk.sensor.ApiClient
import com.selrolix.mdk.sensor.AtomicFileIo
import com.selrolix.mdk.sensor.AuxFileInfo
import com.selrolix.mdk.sensor.AuxFileState
import com.selrolix.mdk.sensor.BuildingLoader
import com.selrolix.mdk.sensor.DeviceContext
import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.OdataResponse
import com.selrolix.mdk.sensor.SessionGuard
import com.selrolix.mdk.sensor.TileLoader
import com.selrolix.mdk.sensor.TraceSettingsStore
import com.selrolix.mdk.spatial.AuxiliaryFile
import com.selrolix.mdk.spatial.Building
import com.selrolix.mdk.spatial.BuildingInfo
import com.selrolix.mdk.spatial.Coordinates
import com.selrolix.mdk.spatial.Floor
import com.selrolix.mdk.spatial.Region
import com.selrolix.mdk.spatial.Tile
import com.selrolix.mdk.util.ZipFile
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer
import kotlin.time.Clock

object SpatialManager {
    /**
     * Pairs a work-directory file name with the unsigned number that findVersionedFile parsed out
     * of it. For example, name "poi_12.bin" goes with version 12u.
     */
    data class VersionedFile(val name: String, val version: UInt) {
        /**
         * The path is rebuilt from DeviceContext.workDirPath on every access.
         */
        val path: Path get() = "${DeviceContext.workDirPath}/$name".toPath()
        /**
         * Gives the same text as path before it is converted to an okio Path; AuxiliaryFile
         * entries store this string form.
         */
        val pathAsString: String get() = "${DeviceContext.workDirPath}/$name"
    }

    /**
     * Holds either the bytes of an image that was just downloaded, or only its file name when the
     * cached copy on disk is used.
     */
    class ImageInfo(val filename: String, private val data: ByteArray? = null) {
        val imageData: ByteArray get() {
            // When no bytes were given, each read of imageData opens the file and reads all of it
            // again; nothing read here is kept.
            return data ?: FileSystem.SYSTEM.source(filename.toPath()).buffer().use { it.readByteArray() }
        }
    }

    /**
     * Holds the integer values of the auxiliary purposes currently accepted. An auxiliary entry
     * whose type is not in this set is skipped by the listing, registering and downloading
     * helpers.
     */
    private val auxPurposes = mutableSetOf<Int>()

    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    fun addAuxPurpose(purpose: AuxiliaryFile.Purpose) {
        // Init is checked before the set is touched, so callers cannot change purposes before init
        // has added Internal.
        SelroLix.assertInit()
        // Only init adds Internal and only shutdown removes it, so callers can neither add nor
        // drop the reserved purpose.
        if (purpose == AuxiliaryFile.Purpose.Internal)
            throw SelroLixException.InvalidArgument("INTERNAL is a reserved purpose")
        auxPurposes.add(purpose.value)
    }

    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    fun removeAuxPurpose(purpose: AuxiliaryFile.Purpose) {
        SelroLix.assertInit()
        if (purpose == AuxiliaryFile.Purpose.Internal)
            throw SelroLixException.InvalidArgument("INTERNAL is a reserved purpose")
        // Removing a purpose that was never added leaves the set unchanged; no error is raised.
        auxPurposes.remove(purpose.value)
    }

    internal fun init() {
        // Internal is always accepted while the manager is initialised, even before any caller
        // adds a purpose.
        auxPurposes.add(AuxiliaryFile.Purpose.Internal.value)
    }

    internal fun shutdown() {
        // Clearing also removes Internal, so after shutdown every auxiliary file is filtered out
        // until init runs again.
        auxPurposes.clear()
    }

    /* ═══ Internal helpers ═══ */

    private fun collectAuxiliaryFiles(
        list: MutableList<AuxiliaryFile>,
        purpose: Int,
        version: UInt,
        dir: Path,
        filenameFilter: Regex?,
        maxDepth: Int
    ) {
        // Walks dir and adds one AuxiliaryFile per regular file, all sharing the given purpose and
        // version. maxDepth counts how many further directory levels may be entered: 0 means files
        // directly in dir only, and 1 adds one level of subdirectories.
        val n = FileSystem.SYSTEM
        n.list(dir).forEach { childDir ->
            val childMetadata = n.metadata(childDir)
            if (childMetadata.isDirectory) {
                // A subdirectory found at depth 0 is skipped outright, and its files are not
                // listed.
                if (maxDepth > 0) {
                    collectAuxiliaryFiles(list, purpose, version, childDir, filenameFilter, maxDepth - 1)
                }
                return@forEach
            }

            // Regex.matches needs the whole file name to match, not just a part of it. A null
            // filter accepts every file.
            if (filenameFilter != null && !filenameFilter.matches(childDir.name))
                return@forEach

            // The path is built from the directory string and the child name, so nested entries
            // carry their full path under the package directory.
            val path = "$dir/${childDir.name}"
            list.add(AuxiliaryFile(purpose, childDir.name, path, version))
        }
    }

    /**
     * Adds the local files for one auxiliary entry to files. A ".pkg" entry is a directory
     * unpacked by requestAuxiliaryFile and is listed file by file. Any other extension is added as
     * a single file. Entries whose purpose is not accepted, or whose type the options deny, add
     * nothing.
     */
    internal fun appendAuxiliaryFiles(
        files: MutableList<AuxiliaryFile>,
        auxInfo: AuxFileInfo,
        filenameFilter: Regex?,
        maxDepth: Int
    ) {
        if (!auxPurposes.contains(auxInfo.type) || (TraceSettingsStore.options?.deniedAuxTypes?.contains(auxInfo.type) == true)) {
            return
        }

        // The package directory itself uses up one level of maxDepth. With maxDepth 1, only files
        // at the top of the unpacked package are listed.
        if (auxInfo.extension == ".pkg") {
            if (maxDepth <= 0) return
            val ver = findVersionedFile(auxInfo) ?: return
            collectAuxiliaryFiles(files, auxInfo.type, ver.version, ver.path, filenameFilter, maxDepth - 1)
        } else {
            // For a single file, the filter is tested on the entry's own name, not on the
            // versioned file name on disk.
            if (filenameFilter != null && !filenameFilter.matches(auxInfo.name)) {
                return
            }
            // If no numbered copy exists on disk yet, the entry is dropped quietly instead of
            // raising MissingAuxiliary.
            val ver = findVersionedFile(auxInfo) ?: return
            files.add(AuxiliaryFile(auxInfo.type, auxInfo.name, ver.pathAsString, ver.version))
        }
    }

    /**
     * Returns the size of a file, or for a directory its own reported size plus the sizes of
     * everything below it, by recursion. A null size counts as 0.
     */
    private fun computeFileSize(n: FileSystem, y: Path): Long {
        val metadata = n.metadata(y)
        var totalSize = metadata.size ?: 0L
        if (metadata.isDirectory) {
            n.list(y)
                .forEach { file ->
                    totalSize += computeFileSize(n, file)
                }
        }
        return totalSize
    }

    /**
     * Adds up the bytes on disk for a tile file and the newest copy of each auxiliary entry given.
     * If the tile file does not exist, the result is 0 and the auxiliary entries are not counted.
     */
    internal fun getMemorySize(fileName: String, aux: List<AuxFileInfo>? = null): Long {
        val n = FileSystem.SYSTEM
        val tilePath = fileName.toPath()
        var totalSize = 0L
        if (n.exists(tilePath)) {
            totalSize = n.metadata(tilePath).size ?: 0L

            aux?.forEach { auxEntry ->
                val ver = findVersionedFile(auxEntry)
                if (ver != null) {
                    // A ".pkg" entry resolves to a directory, so computeFileSize adds up its whole
                    // unpacked tree.
                    totalSize += computeFileSize(n, ver.path)
                }
            }
        }
        return totalSize
    }

    /** Find the highest-versioned file matching `{base}{number}{ext}`. */
    internal fun findVersionedFile(base: String, ext: String): VersionedFile? {
        // Starting from 0u with a strict greater-than means a file numbered 0 is never chosen. If
        // no name matches, null is returned.
        var bestName: String? = null
        var bestVersion = 0u
        for (file in FileSystem.SYSTEM.list(DeviceContext.workDirPath.toPath())) {
            if (file.name.startsWith(base) && file.name.endsWith(ext)) {
                // The text between base and ext is taken as the version. For base "poi_" and ext
                // ".bin", the file "poi_12.bin" gives "12". If that text is not an unsigned
                // integer, toUInt throws NumberFormatException.
                val versionStr = file.name.substring(base.length, file.name.length - ext.length)
                val version = versionStr.toUInt()
                // Comparing numbers and not names means "poi_12.bin" beats "poi_9.bin", although
                // it sorts first as text.
                if (version > bestVersion) {
                    bestName = file.name
                    bestVersion = version
                }
            }
        }
        return if (bestName != null) VersionedFile(bestName, bestVersion) else null
    }

    /**
     * Auxiliary files on disk are named prefix + version + extension, which is the layout
     * requestAuxiliaryFile writes.
     */
    internal fun findVersionedFile(auxInfo: AuxFileInfo): VersionedFile? = findVersionedFile(auxInfo.prefix, auxInfo.extension)

    /**
     * Checks that each accepted auxiliary entry of a building or tile already has a copy on disk.
     * No network is used. With a registry map, each pattern is checked only once, and later
     * sightings only update the stored state. The flag is stored in new entries; with false, it
     * clears skipped on entries already present.
     */
    @Throws(SelroLixException.MissingAuxiliary::class)
    private fun registerMissingAuxiliaryFiles(auxFilesArg: MutableMap<String, AuxFileState>?, auxToLoad: List<AuxFileInfo>, flush: Boolean) {
        auxToLoad.forEach { auxInfo ->
            if (!auxPurposes.contains(auxInfo.type) || (TraceSettingsStore.options?.deniedAuxTypes?.contains(auxInfo.type) == true))
                // Filtered entries are neither checked nor recorded, so a denied type never raises
                // MissingAuxiliary.
                return@forEach

            if (auxFilesArg == null) {
                // Se non ho un registro devo avere già il file sul disco
                val ver = findVersionedFile(auxInfo)
                if (ver == null)
                    throw SelroLixException.MissingAuxiliary()
            } else {
                // Entries are keyed by pattern(), so the same auxiliary file named by several
                // buildings or tiles is recorded once per map.
                val auxAlreadyRequested = auxFilesArg[auxInfo.pattern()]
                if (auxAlreadyRequested == null) {
                    val ver = findVersionedFile(auxInfo)
                    if (ver == null)
                        throw SelroLixException.MissingAuxiliary()
                    auxFilesArg[auxInfo.pattern()] = AuxFileState(auxInfo, flush)
                } else {
                    // Buildings pass true and tiles pass false, so an entry first recorded for a
                    // building has skipped cleared once a tile also names it.
                    if (!flush)
                        auxAlreadyRequested.skipped = false
                }
            }
        }
    }

    /**
     * Does the same bookkeeping as registerMissingAuxiliaryFiles, but downloads each entry not yet
     * in the map. flush is stored in the new AuxFileState. failFast is passed on as
     * requestAuxiliaryFile's own flush argument, which decides whether an unreachable server is
     * tolerated when a local copy exists.
     */
    private suspend fun requestAuxiliaryFiles(auxFiles: MutableMap<String, AuxFileState>, auxToDownload: Collection<AuxFileInfo>, flush: Boolean, failFast: Boolean) {
        auxToDownload.forEach { auxInfo ->
            if (!auxPurposes.contains(auxInfo.type) || (TraceSettingsStore.options?.deniedAuxTypes?.contains(auxInfo.type) == true))
                return@forEach

            val ai = auxFiles[auxInfo.pattern()]
            if (ai == null) {
                // The download happens before the entry is recorded, so if it throws, the pattern
                // stays out of the map and a later call tries again.
                requestAuxiliaryFile(auxInfo, failFast)
                auxFiles[auxInfo.pattern()] = AuxFileState(auxInfo, flush)
            } else if (!flush) {
                ai.skipped = false
            }
        }
    }

    /** Carica un building .map (da disco) e registra i suoi ausiliari. */
    @Throws(SelroLixException.Core::class, SelroLixException.MissingAuxiliary::class)
    private fun loadBuildingFile(
        auxFilesArg: MutableMap<String, AuxFileState>?,
        buildingFileName: String
    ): Building? {
        // Buildings are stored as "<id>.map" directly in the work directory; the same rule is used
        // by requestBuilding.
        val buildingFilename = "${DeviceContext.workDirPath}/$buildingFileName.map"
        val n = FileSystem.SYSTEM

        // A missing file gives null instead of an exception; loadBuilding passes this on, and
        // attachBuildings and loadTile turn it into MissingBuilding.
        if (!n.exists(buildingFilename.toPath()))
            return null
        val name = Ref.ObjectRef<String>()
        val address = Ref.ObjectRef<String>()
        val version = Ref.IntRef()
        val region = Ref.ObjectRef<String>()
        val ns = Ref.ObjectRef<String>()
        val coords = ArrayList<Floor>()
        val auxiliaryFiles = ArrayList<AuxFileInfo>()
        // The native loader writes into the Ref holders and lists bundled in the loader object,
        // and the result code is returned separately.
        val tmpBook = BuildingLoader(name, address, version, region, ns, coords, auxiliaryFiles)
        val res = SelroLixCore.instance.gipsLoadBuilding(buildingFilename, tmpBook)
        // A non-zero code is split into its upper bits and its lower 16 bits. For example,
        // 0x00020005 is passed on as 2 and 5, together with the core's last error message.
        if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())

        val result = Building(
            name.element!!,
            address.element!!,
            version.element,
            coords.toTypedArray(),
            region.element,
            ns.element,
            auxiliaryFiles,
            buildingFilename
        )

        // When called from loadBuilding with a null map, every accepted auxiliary file of the
        // building must already be on disk, or MissingAuxiliary is thrown after the building has
        // been parsed.
        registerMissingAuxiliaryFiles(auxFilesArg, result.auxiliaryFiles, true)
        return result
    }

    /**
     * Returns a building, using the cached .map while its last check is fresh and otherwise asking
     * the server with the cached version. A 200 reply replaces the file. On other statuses, and on
     * an unreachable server when flush is true, the cached copy is kept. Its auxiliary files are
     * then fetched or registered in auxFilesArg.
     */
    @Throws(
        SelroLixException.Core::class,
        SelroLixException.Impossible::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.Network.ServerUnreachable::class
    )
    private suspend fun requestBuilding(
        auxFilesArg: MutableMap<String, AuxFileState>,
        buildingId: String,
        flush: Boolean
    ): Building {
        // Stays 0u when there is no local file, so the server is asked for the building as if none
        // is cached.
        var version = 0u
        val n = FileSystem.SYSTEM
        val buildingFilename = "${DeviceContext.workDirPath}/$buildingId.map"
        val buildingPath = buildingFilename.toPath()
        var result: Building?

        if (n.exists(buildingPath)) {
            val name = Ref.ObjectRef<String>()
            val address = Ref.ObjectRef<String>()
            val loadedVersion = Ref.IntRef()
            val region = Ref.ObjectRef<String>()
            val ns = Ref.ObjectRef<String>()
            val coords = ArrayList<Floor>()
            val aux = ArrayList<AuxFileInfo>()
            val prebook = BuildingLoader(name, address, loadedVersion, region, ns, coords, aux)
            val res = SelroLixCore.instance.gipsLoadBuilding(buildingFilename, prebook)
            if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())
            result = Building(
                name.element!!,
                address.element!!,
                loadedVersion.element,
                coords.toTypedArray(),
                region.element,
                ns.element,
                aux,
                buildingFilename
            )
            // The parsed version is sent to the server so it can decide whether a newer file is
            // needed.
            version = result.version.toUInt()

            val config = TraceSettingsStore.options
            if (config != null) {
                val now = Clock.System.now().epochSeconds
                // The cached copy is used without the network only if it was checked after
                // options.lastUpdate and within options.map seconds. For example, with lastCheck
                // 1000, lastUpdate 900, map 3600 and now 2000, the file is fresh and is returned.
                val lastCheck = TraceSettingsStore.state.counters[buildingId] as Long?
                if (lastCheck != null && lastCheck > config.lastUpdate && now - lastCheck < config.map) {
                    registerMissingAuxiliaryFiles(auxFilesArg, result.auxiliaryFiles, true)
                    return result
                }
            }
        } else {
            result = null
        }

        // The server is asked with query parameters id and version; see buildingVersionBody.
        val resp = try {
            ApiClient.defaultInstance.sendRequest(
                "https://api.indoor.example/api",
                "Mobile/DownloadMapFile"
            ) {
                buildingVersionBody(buildingId, version, this)
            }
        } catch (e: SelroLixException.Network.ServerUnreachable) {
            // An unreachable server is tolerated only when flush is true and a local copy was
            // parsed; then only the disk copies of its auxiliary files are checked.
            if (!flush || result == null)
                throw e
            registerMissingAuxiliaryFiles(auxFilesArg, result.auxiliaryFiles, true)
            return result
        }

        if (resp.status == HttpStatusCode.OK) {
            // The reply is written to the .map path through AtomicFileIo before parsing, so the
            // core reads the downloaded file from disk.
            AtomicFileIo.copyFile(buildingPath, resp)

            val name = Ref.ObjectRef<String>()
            val address = Ref.ObjectRef<String>()
            val loadedVersion = Ref.IntRef()
            val region = Ref.ObjectRef<String>()
            val ns = Ref.ObjectRef<String>()
            val coords = ArrayList<Floor>()
            val aux = ArrayList<AuxFileInfo>()
            val book = BuildingLoader(name, address, loadedVersion, region, ns, coords, aux)
            val res = SelroLixCore.instance.gipsLoadBuilding(buildingFilename, book)
            if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())
            result = Building(
                name.element!!,
                address.element!!,
                loadedVersion.element,
                coords.toTypedArray(),
                region.element,
                ns.element,
                aux,
                buildingFilename
            )
            // isUpdated is set only when a new file arrived; a reply that is not 200 leaves the
            // cached building with isUpdated unset.
            result.isUpdated = true
        }

        // With no cached file and no 200 reply there is nothing to return.
        if (result == null)
            throw SelroLixException.Impossible()
        result.isSynchronized = true
        if (TraceSettingsStore.options != null) {
            // The check time is stamped only after the server answered, so the freshness window
            // starts from a real exchange with the server.
            TraceSettingsStore.state.counters[buildingId] = Clock.System.now().epochSeconds
            TraceSettingsStore.save()
        }
        // Auxiliary files are stored with state flag true, and the caller's flush decides whether
        // an unreachable server is tolerated for each of them.
        requestAuxiliaryFiles(auxFilesArg, result.auxiliaryFiles, true, flush)

        return result
    }

    /** Collega i building alla Tile (già su disco) e notifica il listener. */
    @Throws(
        SelroLixException.Core::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class
    )
    private fun attachBuildings(tile: Tile, region: Region): Tile {
        // An empty tile has no buildings or auxiliary files, so only the notification runs.
        // Buildings come from the region first, then from disk, and are then shared through
        // region.allBuildings.
        if (!tile.isEmpty) {
            tile.buildingIds.forEach { id ->
                val b = region.allBuildings[id]

                if (b == null) {
                    val loaded = loadBuildingFile(region.allAuxiliaryFiles, id)
                        ?: throw SelroLixException.MissingBuilding()
                    region.allBuildings[id] = loaded
                    tile.buildingMap[id] = loaded
                } else {
                    tile.buildingMap[id] = b
                }
            }

            // Tile auxiliary files are registered with false, which clears skipped on entries that
            // buildings already recorded.
            registerMissingAuxiliaryFiles(region.allAuxiliaryFiles, tile.auxiliaryFiles, false)
        }
        notifyTileLoaded(tile)
        return tile
    }

    private fun notifyTileLoaded(tile: Tile) {
        // Packs x into the upper 32 bits and y into the lower 32, masking y so a negative value
        // cannot overwrite x. For example, x 8760 and y 8192 give (8760 shl 32) or 8192.
        val key = (tile.x.toLong() shl 32) or (tile.y.toLong() and 0xffffffffL)
        // The tile is passed to the core only if the core had asked for it. remove returns true
        // just once, so repeated loads of the same tile hand it over only once.
        if (CoreEventListener.requestedTiles.remove(key)) {
            // The core call runs later as a routine on the sensor reader and not on the caller's
            // thread, so errors it throws do not reach the caller of loadTile or requestTile.
            SelroLix.getSensorReader().launchRoutine { addTileFile(tile) }
        }
    }

    private fun addTileFile(tile: Tile) {
        val res = if (tile.isEmpty)
            // An empty tile is passed as a null file name at zoom 14, so the core still learns
            // that this cell has been resolved.
            SelroLixCore.instance.gipsLateAddTileFile(null, 14, tile.x, tile.y)
        else
            SelroLixCore.instance.gipsLateAddTileFile(tile.tileFileName, 14, tile.x, tile.y)

        // Core error codes are split into upper bits and lower 16 bits, as in loadBuildingFile.
        if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())
    }

    /* ═══ Location ═══ */

    @Throws(
        SelroLixException.NotInitialized::class,
        SelroLixException.Sensor.NotAuthorized::class,
        SelroLixException.Sensor.NotAvailable::class
    )
    suspend fun getLocationFromOS() = run {
        SelroLix.assertInit()
        // A mock location, when set, always takes the place of a real OS fix.
        val mockLocation = SelroLix.mockLocation
        if (mockLocation != null) {
            mockLocation.location
        } else {
            SelroLix.getSensorReader().fetchLocation()
        }
    }

    /* ═══ Building requests ═══ */

    @Throws(
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.NotInitialized::class
    )
    fun loadBuilding(buildingId: String): Building? {
        SelroLix.assertInit()
        if (buildingId.isBlank())
            throw SelroLixException.InvalidArgument("buildingId cannot be empty")
        // A null registry means every accepted auxiliary file of the building must already be on
        // disk; no network is used.
        return loadBuildingFile(null, buildingId)
    }

    @Throws(
        SelroLixException.Busy::class,
        SelroLixException.Core::class,
        SelroLixException.Impossible::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.Network.ServerUnreachable::class,
        SelroLixException.NotInitialized::class
    )
    /**
     * Each call starts with a fresh auxiliary map, so auxiliary files are shared only among the
     * building's own entries and not across calls.
     */
    suspend fun requestBuilding(
        buildingId: String,
        flush: Boolean = true
    ): Building {
        SessionGuard.assertNotBusy()
        if (buildingId.isBlank())
            throw SelroLixException.InvalidArgument("buildingId cannot be empty")

        return requestBuilding(LinkedHashMap(), buildingId, flush)
    }

    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    suspend fun queryBuildingsByBounds(
        swLongitude: Double,
        swLatitude: Double,
        neLongitude: Double,
        neLatitude: Double,
        scanOpenCheck: Boolean = true
    ): List<BuildingInfo> {
        SelroLix.assertInit()
        assertLatitude(swLatitude, "swLatitude")
        assertLatitude(neLatitude, "neLatitude")
        assertLongitude(swLongitude, "swLongitude")
        assertLongitude(neLongitude, "neLongitude")

        val cfg = TraceSettingsStore.options
        // options.query below 0 turns queries off. Otherwise, a new query is allowed only query
        // seconds after the last stamp. For example, with query 60, last stamp 1000 and now 1030,
        // the result is empty.
        if (cfg != null && (cfg.query < 0 || Clock.System.now().epochSeconds - TraceSettingsStore.state.totalMillis < cfg.query)) {
            /* In base alla configurazione non è permesso effettuare richieste */
            return emptyList()
        }

        // $expand=floors asks the OData service to include each building's floors; the dollar
        // signs are escaped in the Kotlin string.
        var request = if (scanOpenCheck) "Buildings?\$expand=floors&" else "Buildings?"

        // The bounds are strict. For example, sw (9.0, 45.0) and ne (9.5, 45.5) give "latitude gt
        // 45.0 and latitude lt 45.5 and longitude gt 9.0 and longitude lt 9.5".
        request += "\$filter=latitude gt $swLatitude and latitude lt $neLatitude and longitude gt $swLongitude and longitude lt $neLongitude"

        // The response is decoded as an OData envelope, and the buildings come from its value
        // field; a missing value field makes the !! throw.
        val resp = ApiClient.defaultInstance.fetchODataToken(request).body<OdataResponse<List<BuildingInfo>>>()
        @Suppress("UNCHECKED_CAST")
        val buildings = resp.value!! as List<BuildingInfo>

        if (TraceSettingsStore.options != null) {
            // The stamp is in epoch seconds, the same unit that the query window check above
            // subtracts from now.
            TraceSettingsStore.state.totalMillis = Clock.System.now().epochSeconds
            TraceSettingsStore.save()
        }

        return buildings
    }

    /**
     * Passes the coordinate pairs on as longitude, latitude, in that order.
     */
    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    suspend fun queryBuildingsByBounds(
        southWest: Coordinates,
        northEast: Coordinates,
        scanOpenCheck: Boolean = true
    ): List<BuildingInfo> = queryBuildingsByBounds(
        southWest.longitude, southWest.latitude,
        northEast.longitude, northEast.latitude,
        scanOpenCheck
    )

    /**
     * Works from disk only. Every .map file in the work directory is parsed, and the buildings
     * whose first floor origin lies strictly inside the bounds are kept. Errors from one file are
     * logged, and the scan moves on to the next file.
     */
    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    fun loadCachedBuildingsByBounds(swLongitude: Double, swLatitude: Double, neLongitude: Double, neLatitude: Double): List<Building> {
        SelroLix.assertInit()
        assertLatitude(swLatitude, "swLatitude")
        assertLatitude(neLatitude, "neLatitude")
        assertLongitude(swLongitude, "swLongitude")
        assertLongitude(neLongitude, "neLongitude")

        // One registry is shared by all buildings of the scan, so each auxiliary pattern is
        // checked on disk once.
        val auxFilesArg = LinkedHashMap<String, AuxFileState>()
        val result = ArrayList<Building>()
        val n = FileSystem.SYSTEM
        val rootDir = DeviceContext.workDirPath.toPath()
        val files = n.list(rootDir)

        for (file in files) {
            val name = file.toString()
            // Paths from okio's list already include the directory, so name is the full path that
            // the core and Building receive.
            if (!name.endsWith(".map")) continue
            try {
                val buildingName = Ref.ObjectRef<String>()
                val address = Ref.ObjectRef<String>()
                val region = Ref.ObjectRef<String>()
                val ns = Ref.ObjectRef<String>()
                val version = Ref.IntRef()
                val coords = ArrayList<Floor>()
                val aux = ArrayList<AuxFileInfo>()
                val tmpBook = BuildingLoader(buildingName, address, version, region, ns, coords, aux)
                val res = SelroLixCore.instance.gipsLoadBuilding(name, tmpBook)
                if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())
                val cached = Building(
                    buildingName.element!!,
                    address.element!!,
                    version.element,
                    coords.toTypedArray(),
                    region.element,
                    ns.element,
                    aux,
                    name
                )
                /* Filtro: devono avere coordinate + essere nei bounds */
                if (cached.floors.isEmpty()) continue
                // Only the first floor's origin is used as the building's position. The checks do
                // not reorder the corners, so if south-west is not below and left of north-east,
                // nothing matches.
                if (cached.floors[0].origin.longitude > swLongitude && cached.floors[0].origin.longitude < neLongitude &&
                    cached.floors[0].origin.latitude > swLatitude && cached.floors[0].origin.latitude < neLatitude) {
                    // A building whose accepted auxiliary files are not all on disk throws
                    // MissingAuxiliary here, and the catch below drops it from the result.
                    registerMissingAuxiliaryFiles(auxFilesArg, cached.auxiliaryFiles, true)
                    result.add(cached)
                }
            } catch (e: Exception) {
                // The catch takes any Exception, so core, parsing and auxiliary failures all skip
                // just that file.
                GipsLogger.logError(
                    "Error loading building from cache: ${file.name}",
                    e
                )
            }
        }
        return result
    }

    @Throws(
        SelroLixException.Busy::class,
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    fun loadRegion(
        swLongitude: Double,
        swLatitude: Double,
        neLongitude: Double,
        neLatitude: Double
    ): Region = SpatialManager.createEmptyRegion().apply {
        // The area loading is done by the Region on a new, empty region; createEmptyRegion runs
        // the busy check first.
        loadAdditionalArea(swLongitude, swLatitude, neLongitude, neLatitude)
    }

    @Throws(
        SelroLixException.Busy::class,
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    fun loadRegion(southWest: Coordinates, northEast: Coordinates): Region = loadRegion(
        southWest.longitude, southWest.latitude,
        northEast.longitude, northEast.latitude
    )

    @Throws(
        SelroLixException.Busy::class,
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    suspend fun requestRegion(
        swLongitude: Double,
        swLatitude: Double,
        neLongitude: Double,
        neLatitude: Double,
        flush: Boolean = true
    ): Region = SpatialManager.createEmptyRegion().apply {
        // As loadRegion, but through the Region's network-backed requestAdditionalArea with the
        // caller's flush.
        requestAdditionalArea(swLongitude, swLatitude, neLongitude, neLatitude, flush)
    }

    @Throws(
        SelroLixException.Busy::class,
        SelroLixException.Core::class,
        SelroLixException.InvalidArgument::class,
        SelroLixException.InvalidCoordinates::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class,
        SelroLixException.NotInitialized::class
    )
    suspend fun requestRegion(
        southWest: Coordinates,
        northEast: Coordinates,
        flush: Boolean = true
    ): Region = requestRegion(
        southWest.longitude, southWest.latitude,
        northEast.longitude, northEast.latitude,
        flush
    )

    /* ═══ Tile requests ═══ */

    /** Carica un tile (già su disco) e i suoi ausiliari. */
    @Throws(
        SelroLixException.Core::class,
        SelroLixException.MissingAuxiliary::class,
        SelroLixException.MissingBuilding::class,
        SelroLixException.MissingTile::class
    )
    internal fun loadTile(region: Region, x: Int, y: Int): Tile {
        val n = FileSystem.SYSTEM
        // Tiles are named "14_<x>_<y>.tile" in the work directory, 14 being the zoom level also
        // sent to the server.
        val tileFileName = "${DeviceContext.workDirPath}/14_${x}_$y.tile"
        val tileFilePath = tileFileName.toPath()
        val tile: Tile

        // Unlike buildings, a missing tile is an error here, not a null result.
        if (!n.exists(tileFilePath)) {
            throw SelroLixException.MissingTile()
        } else {
            val size = n.metadataOrNull(tileFilePath)?.size

            // A zero-byte file is the marker that requestTile writes when the server has no tile
            // for this cell. It loads as an empty tile with version 0. An unreadable size is
            // treated the same way.
            if (size == null || size <= 0) {
                tile = Tile(
                    x,
                    y,
                    0,
                    arrayOf(),
                    emptyList(),
                    ""
                )
            } else {
                val tmpX = Ref.IntRef()
                val tmpY = Ref.IntRef()
                val tmpNS = Ref.IntRef()
                val tmpVer = Ref.IntRef()
                val ids = ArrayList<String>()
                val aux = ArrayList<AuxFileInfo>()
                val book = TileLoader(tmpX, tmpY, tmpNS, tmpVer, ids, aux)
                val res = SelroLixCore.instance.gipsLoadTile(tileFileName, book)
                if (res != 0) throw SelroLixException.Companion.toCoreException(
                    res.shr(16), res.and(
                        0xFFFF
                    ), SelroLixCore.instance.gipsGetLastErrorMessage())

                // A non-empty tile takes x, y and version from the parsed file and not from the
                // arguments.
                tile = Tile(
                    tmpX.element,
                    tmpY.element,
                    tmpVer.element,
                    ids.toTypedArray(),
                    aux,
                    tileFileName
                )

                // Each building comes from the region cache if present, otherwise from disk. A
                // building file missing from disk raises MissingBuilding.
                tile.buildingIds.forEach { id ->
                    val b = region.allBuildings[id]

                    if (b == null) {
                        val loaded = loadBuildingFile(
                            region.allAuxiliaryFiles,
                            id
                        ) ?: throw SelroLixException.MissingBuilding()
                        region.allBuildings[id] = loaded
                        tile.buildingMap[id] = loaded
                    } else {
                        tile.buildingMap[id] = b
                    }
                }

                // Auxiliary files named by the tile must already be on disk; false clears skipped
                // on entries that are already known.
                registerMissingAuxiliaryFiles(region.allAuxiliaryFiles, tile.auxiliaryFiles, false)
            }
        }

        notifyTileLoaded(tile)
        return tile
    }

    /**
     * Network-backed form of loadTile. A fresh local tile is used as it is. Otherwise the server
     * is asked with the local version, and a 200 reply replaces the file. A 204 reply stores the
     * empty marker. Then auxiliary files and missing buildings are requested through the network
     * as well.
     */
    internal suspend fun requestTile(region: Region, x: Int, y: Int, flush: Boolean): Tile {
        var version = 0u
        val n = FileSystem.SYSTEM
        val tileFilename = "${DeviceContext.workDirPath}/14_${x}_$y.tile"
        val tilePath = tileFilename.toPath()
        var tmp: Tile?

        if (n.exists(tilePath)) {
            /* C'è un tile su disco */
            val size = n.metadataOrNull(tilePath)?.size

            // Only a non-empty file gives a version to send; an empty marker or unknown size sends
            // 0.
            if (size != null && size > 0L) {
                val tmpX = Ref.IntRef()
                val tmpY = Ref.IntRef()
                val tmpNS = Ref.IntRef()
                val tmpVer = Ref.IntRef()
                val ids = ArrayList<String>()
                val aux = ArrayList<AuxFileInfo>()
                val prebook = TileLoader(tmpX, tmpY, tmpNS, tmpVer, ids, aux)
                val res = SelroLixCore.instance.gipsLoadTile(tileFilename, prebook)
                if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())

                /* Tile valido */
                tmp = Tile(
                    tmpX.element,
                    tmpY.element,
                    tmpVer.element,
                    ids.toTypedArray(),
                    aux,
                    tileFilename
                )
                version = tmp.version.toUInt()
            } else {
                /* Il tile su disco è vuoto */
                tmp = Tile(
                    x,
                    y,
                    0,
                    arrayOf(),
                    emptyList(),
                    ""
                )
            }

            val localConf = TraceSettingsStore.options
            if (localConf != null) {
                val now = Clock.System.now().epochSeconds
                // Tile checks are keyed "14~x-y" in state.timings, and the window length is
                // options.tile seconds, with the same rule as for buildings.
                val lastCheck = TraceSettingsStore.state.timings["14~$x-$y"] as Long?
                if (lastCheck != null && lastCheck > localConf.lastUpdate && now - lastCheck < localConf.tile) {
                    // A fresh tile uses attachBuildings, which reads buildings and auxiliary files
                    // from disk only and does not stamp timings again.
                    return attachBuildings(tmp, region)
                }
            }
        } else {
            tmp = null
        }

        val response = try {
            ApiClient.defaultInstance.sendRequest(
                "https://api.indoor.example/api",
                "Mobile/DownloadTileFile"
            ) {
                // The request carries zoom, x, y and version as query parameters; see
                // tileRequestBody.
                tileRequestBody(x, y, version, this)
            }
        } catch (e: SelroLixException.Network.ServerUnreachable) {
            // With flush true and a local tile, including an empty marker, an unreachable server
            // falls back to the disk-only attach.
            if (!flush || tmp == null)
                throw e
            return attachBuildings(tmp, region)
        }

        if (response.status == HttpStatusCode.OK) {
            /* Download completato, salva su disco */
            AtomicFileIo.copyFile(tilePath, response)

            val tmpX = Ref.IntRef()
            val tmpY = Ref.IntRef()
            val tmpNS = Ref.IntRef()
            val tmpVer = Ref.IntRef()
            val ids = ArrayList<String>()
            val aux = ArrayList<AuxFileInfo>()
            val book = TileLoader(tmpX, tmpY, tmpNS, tmpVer, ids, aux)
            val res = SelroLixCore.instance.gipsLoadTile(tileFilename, book)
            if (res != 0) throw SelroLixException.Companion.toCoreException(res.shr(16), res.and(0xFFFF), SelroLixCore.instance.gipsGetLastErrorMessage())
            tmp = Tile(
                tmpX.element,
                tmpY.element,
                tmpVer.element,
                ids.toTypedArray(),
                aux,
                tileFilename
            )
            tmp.isUpdated = true
        } else if (response.status == HttpStatusCode.NoContent && (tmp == null || !tmp.isEmpty)) {
            /* Nessun tile sul server: salva un file vuoto */
            n.sink(tilePath).buffer().use { }
            // The condition skips this branch when the local tile is already an empty marker, so a
            // zero-byte file that exists is not rewritten and isUpdated stays false.
            tmp = Tile(
                x,
                y,
                0,
                arrayOf(),
                emptyList(),
                ""
            )
            tmp.isUpdated = true
        }

        // No local tile, and neither a 200 nor a 204 reply, leaves nothing to return.
        if (tmp == null)
            throw SelroLixException.Impossible()
        tmp.isSynchronized = true

        if (!tmp.isEmpty) {
            // Tile auxiliary files are stored with flag false, and flush decides whether an
            // unreachable server is tolerated when a local copy exists.
            requestAuxiliaryFiles(region.allAuxiliaryFiles, tmp.auxiliaryFiles, false, flush)

            tmp.buildingIds.forEach { id ->
                val b = region.allBuildings[id]
                if (b == null) {
                    // Missing buildings are fetched through the network, not loaded from disk, so
                    // each one goes through its own freshness check and download. Each is stored
                    // in the region so later tiles reuse it.
                    val loaded = requestBuilding(
                        region.allAuxiliaryFiles,
                        id,
                        flush
                    )
                    region.allBuildings[id] = loaded
                    tmp.buildingMap[id] = loaded
                } else {
                    tmp.buildingMap[id] = b
                }
            }
        }

        if (TraceSettingsStore.options != null) {
            // The stamp is written only after the tile, its auxiliary files and its buildings have
            // all been handled, so an exception partway leaves the old stamp.
            TraceSettingsStore.state.timings["14~$x-$y"] = Clock.System.now().epochSeconds
            TraceSettingsStore.save()
        }
        notifyTileLoaded(tmp)
        return tmp
    }

    /* ═══ Auxiliary file requests ═══ */

    private suspend fun requestAuxiliaryFile(aux: AuxFileInfo, flush: Boolean) {
        // Downloads one auxiliary file if the local copy is missing or stale. version is the local
        // UInt, or 0u when there is none, and is sent as the "version" parameter.
        val existing = findVersionedFile(aux)
        val version: Comparable<*>

        if (existing != null) {
            val config = TraceSettingsStore.options
            if (config != null) {
                val now = Clock.System.now().epochSeconds
                // Freshness is keyed by pattern() in state.extras, and the window length is
                // options.aux seconds.
                val lastCheck = TraceSettingsStore.state.extras[aux.pattern()] as Long?
                if (lastCheck != null && lastCheck > config.lastUpdate && now - lastCheck < config.aux)
                    return
            }
            version = existing.version
        } else {
            version = 0u
        }

        val resp = try {
            ApiClient.defaultInstance.sendRequest(
                "https://api.indoor.example/api",
                "Mobile/DownloadAuxiliaryFile"
            ) {
                auxiliaryRequestBody(aux, version, this)
            }
        } catch (e: SelroLixException.Network.ServerUnreachable) {
            // The flush argument here comes from the caller's failFast. An unreachable server is
            // tolerated only when that is true and a local copy exists.
            if (!flush || version == 0u)
                throw e
            return
        }

        if (resp.status == HttpStatusCode.OK) {
            /* C'è stato un download effettivo di un file ausiliario -> salva su disco la versione */
            val n = FileSystem.SYSTEM
            // The new version comes from the X-Metadata header, and the file is named prefix +
            // version + extension. For example, prefix "poi_", version 13 and ".bin" give
            // "poi_13.bin".
            val newVersion = getVersionFromMetadata(resp)
            val path = "${DeviceContext.workDirPath}/${aux.prefix}$newVersion${aux.extension}"
            val fsPath = path.toPath()

            if (aux.extension != ".pkg") {
                AtomicFileIo.copyFile(fsPath, resp)
            } else {
                // A package arrives as a zip. It is saved as "<name>.zip", unpacked into a
                // directory with the versioned name, and then the zip is deleted.
                // findVersionedFile then finds that directory.
                val zipPath = "$path.zip"
                val zipFsPath = zipPath.toPath()

                AtomicFileIo.copyFile(zipFsPath, resp)
                n.createDirectories(fsPath)
                ZipFile.unzip(zipPath, path)
                n.delete(zipFsPath)
            }

            if (existing != null) {
                /* La versione precedente va rimossa */
                val toRemove = "${DeviceContext.workDirPath}/toremove".toPath()
                // The older copy is not deleted here; its name is added as one line to the work
                // directory's "toremove" list.
                n.appendingSink(toRemove).buffer().use { it.writeUtf8(existing.name + "\n") }
            }
        }

        // The check time is stamped even when the reply was not 200, so an up-to-date local copy
        // is not asked for again until the aux window passes.
        if (TraceSettingsStore.options != null) {
            TraceSettingsStore.state.extras[aux.pattern()] = Clock.System.now().epochSeconds
            TraceSettingsStore.save()
        }
    }

    /**
     * Returns a floor image, using Floor_<id>.png with its version stored in Floor_<id>.json.
     * options.image below 0 turns the feature off, and otherwise gives the freshness window in
     * seconds, keyed by floor id in state.tags.
     */
    internal suspend fun requestFloorImage(floorId: String, flush: Boolean): ImageInfo {
        SelroLix.assertInit()
        val cfg = TraceSettingsStore.options
        if (cfg != null && cfg.image < 0)
            throw SelroLixException.NotAllowed("Cannot request floor images")
        var version = 0u

        val n = FileSystem.SYSTEM
        val jsonFilename = "${DeviceContext.workDirPath}/Floor_$floorId.json"
        val imageFilename = "${DeviceContext.workDirPath}/Floor_$floorId.png"
        val jsonPath = jsonFilename.toPath()
        val imagePath = imageFilename.toPath()

        // Both files must be present to reuse the cache; if either one is missing, version stays
        // 0u and the server is asked for the whole image.
        if (n.exists(jsonPath) && n.exists(imagePath)) {
            n.source(jsonPath).buffer().use { source ->
                val v = source.readUtf8Line()
                // The first line of the json file is the version number; an empty file gives 0u,
                // which skips the freshness check.
                version = if (v == null) 0u else v.toUInt()

                if (version != 0u) {
                    val config = TraceSettingsStore.options
                    if (config != null) {
                        val now = Clock.System.now().epochSeconds
                        val lastCheck = TraceSettingsStore.state.tags[floorId] as Long?
                        if (lastCheck != null && lastCheck > config.lastUpdate && now - lastCheck < config.image)
                            return ImageInfo(imageFilename)
                    }
                }
            }
        }

        val resp = try {
            ApiClient.defaultInstance.sendRequest(
                "https://api.indoor.example/api",
                "Mobile/DownloadFloorImage"
            ) {
                fileVersionBody(
                    floorId,
                    version,
                    this
                )
            }
        } catch (e: SelroLixException.Network.ServerUnreachable) {
            // An unreachable server falls back to the cached image only when flush is true and a
            // cached version was read.
            if (!flush || version == 0u)
                throw e
            return ImageInfo(imageFilename)
        }

        // 304 means the cached image is current; the check is stamped and the file-backed image is
        // returned.
        if (resp.status == HttpStatusCode.NotModified) {
            if (TraceSettingsStore.options != null) {
                TraceSettingsStore.state.tags[floorId] = Clock.System.now().epochSeconds
                TraceSettingsStore.save()
            }
            return ImageInfo(imageFilename)
        } else if (resp.status != HttpStatusCode.OK)
            // Any status other than 200 or 304 is reported as Impossible.
            throw SelroLixException.Impossible()

        val ver = getVersionFromMetadata(resp)
        val d = resp.readBytes()
        // The image is written before its version file; if the call fails between the two writes,
        // the json keeps the older number and the next request sends that number again.
        AtomicFileIo.writeFileAtomically(imagePath, d)
        n.sink(jsonPath).buffer().use { it.writeUtf8(ver.toString()) }
        if (TraceSettingsStore.options != null) {
            TraceSettingsStore.state.tags[floorId] = Clock.System.now().epochSeconds
            TraceSettingsStore.save()
        }
        // The downloaded bytes are kept in the result, so imageData does not read the file just
        // written.
        return ImageInfo(imageFilename, d)
    }

    /* ═══ Request body builders ═══ */

    private fun tileRequestBody(x: Int, y: Int, version: UInt, writer: URLBuilder) {
        // Zoom is always 14, matching the "14_x_y.tile" naming and the tile indices from
        // getTileIndices.
        writer.parameters.append("zoom", "14")
        writer.parameters.append("x", x.toString())
        writer.parameters.append("y", y.toString())
        writer.parameters.append("version", version.toString())
    }

    private fun buildingVersionBody(
        id: String,
        version: UInt,
        body: URLBuilder
    ) {
        // Buildings and floor images send the same id and version parameters.
        fileVersionBody(id, version, body)
    }

    private fun fileVersionBody(
        id: String,
        version: UInt,
        writer: URLBuilder
    ) {
        writer.parameters.append("id", id)
        writer.parameters.append("version", version.toString())
    }

    private fun auxiliaryRequestBody(
        aux: AuxFileInfo,
        version: Comparable<*>,
        writer: URLBuilder
    ) {
        writer.parameters.append("type", aux.type.toString())
        writer.parameters.append("name", aux.name)
        // String templating renders the UInt or 0u as plain decimal text, such as "0" when there
        // is no local copy.
        writer.parameters.append("version", "$version")
    }

    /* ═══ Response helpers ═══ */

    internal fun getVersionFromMetadata(resp: HttpResponse): UInt {
        // Reads the version from the JSON object in the X-Metadata header. {"version":"12"} and
        // {"version":12} both give 12u. A missing header or key raises InvalidResponse. A value
        // that is not an unsigned integer makes toUInt throw.
        val h = resp.headers

        h["X-Metadata"]?.let {
            val m = Json.parseToJsonElement(it).jsonObject

            m["version"]?.let { v ->
                return v.jsonPrimitive.content.toUInt()
            }
        }

        throw SelroLixException.Network.InvalidResponse()
    }

    /* ═══ Helpers ═══ */

    @Throws(SelroLixException.Busy::class, SelroLixException.NotInitialized::class)
    fun createEmptyRegion(): Region {
        // The busy check runs before a Region exists, so loadRegion and requestRegion also fail
        // with Busy before they do any work.
        SessionGuard.assertNotBusy()
        return Region()
    }

    @Throws(SelroLixException.InvalidCoordinates::class)
    internal fun getTileIndices(longitude: Double, latitude: Double): Pair<Int, Int> {
        // 2^14 = 16384 cells per axis at zoom 14.
        val scale = 2.0.pow(14.toDouble())

        val lat_rad = latitude * Math.PI / 180.0

        // Longitude maps linearly onto x. For example, longitude 0 gives 180/360 × 16384 = 8192,
        // and 12.5 gives 8760.9, which is truncated to 8760.
        val x = (longitude + 180.0) / 360.0 * scale

        // This is the Web Mercator row subtracted from scale, so y counts upward from the south
        // edge. At latitude 0, ln(1) = 0, so the Mercator row is 8192 and y = 16384 − 8192 = 8192.
        val y = scale - (1.0 - ln(1.0 / cos(lat_rad) + Math.tan(lat_rad)) / Math.PI) / 2.0 * scale

        // y drops below 0 for latitudes south of the Mercator limit of about −85.05°, and such
        // points are rejected.
        if (x < 0 || y < 0) throw SelroLixException.InvalidCoordinates()
        // toInt truncates toward zero, which gives the cell index for these non-negative values.
        return Pair(x.toInt(), y.toInt())
    }

    /** Loads the cached buildings within [radius] meters of the given point. */
    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    fun loadCachedBuildingsNearby(
        longitude: Double, latitude: Double, radius: Double
    ): List<Building> {
        SelroLix.assertInit()
        assertLatitude(latitude, "latitude")
        assertLongitude(longitude, "longitude")
        if (radius <= 0) throw SelroLixException.InvalidArgument("radius must be positive")

        // WGS84 ellipsoid parameters
        val a2 = 6_378_137.0
        val e2 = 0.0066943799901413165

        // The degree lengths use the meridian radius a(1−e²)/(1−e²sin²φ)^1.5 and the prime
        // vertical radius a/√(1−e²sin²φ), the second times cos φ, each converted to metres per
        // degree by π/180.
        val phi = latitude * Math.PI / 180.0
        val sinPhi = sin(phi)
        val cosPhi = cos(phi)
        val denom = (1 - e2 * sinPhi * sinPhi)

        val metersPerDegLat = a2 * (1 - e2) / denom.pow(1.5) * Math.PI / 180.0
        val metersPerDegLon = cosPhi * a2 / sqrt(denom) * Math.PI / 180.0

        // At the equator, the denominator is 1, so one degree is about 110574 m of latitude and
        // 111319 m of longitude. A 500 m radius gives deltaLat ≈ 0.004522° and deltaLon ≈
        // 0.004492°.
        val deltaLat = radius / metersPerDegLat
        val deltaLon = radius / metersPerDegLon

        // The box bounds the circle, so buildings near its corners can be up to radius × √2 away
        // and are still returned.
        val southWest = Coordinates(
            longitude - deltaLon,
            latitude  - deltaLat
        )
        val northEast = Coordinates(
            longitude + deltaLon,
            latitude  + deltaLat
        )

        // The corners go through the range checks again, so a box that crosses ±90 latitude or
        // ±180 longitude raises InvalidArgument; near the poles cos φ is small and deltaLon grows
        // fast.
        return loadCachedBuildingsByBounds(
            southWest.longitude, southWest.latitude,
            northEast.longitude, northEast.latitude
        )
    }

    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    suspend fun queryBuildingsNearby(
        longitude: Double, latitude: Double, radius: Double, scanOpenCheck: Boolean = true
    ): List<BuildingInfo> {
        // There is no init check at this point; queryBuildingsByBounds performs it after this box
        // is built.
        assertLatitude(latitude, "latitude")
        assertLongitude(longitude, "longitude")
        if (radius <= 0) throw SelroLixException.InvalidArgument("radius must be positive")

        // WGS84 ellipsoid parameters
        val a2 = 6_378_137.0 // semi-major axis (equatorial)
        val e2 = 0.0066943799901413165

        val phi = latitude * Math.PI / 180.0

        val sinPhi = sin(phi)
        val cosPhi = cos(phi)
        val denom = (1 - e2 * sinPhi * sinPhi)

        val metersPerDegLat = a2 * (1 - e2) / denom.pow(1.5) * Math.PI / 180.0
        val metersPerDegLon = cosPhi * a2 / sqrt(denom) * Math.PI / 180.0

        val deltaLat = radius / metersPerDegLat
        val deltaLon = radius / metersPerDegLon

        val southWest = Coordinates(
            longitude - deltaLon,
            latitude  - deltaLat
        )
        val northEast = Coordinates(
            longitude + deltaLon,
            latitude  + deltaLat
        )

        // The same throttling applies as for a direct bounds query, so an empty list may mean the
        // query window has not passed, not that no buildings were found.
        return queryBuildingsByBounds(
            southWest.longitude, southWest.latitude,
            northEast.longitude, northEast.latitude,
            scanOpenCheck
        )
    }

    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    suspend fun queryBuildingsNearby(
        center: Coordinates, radius: Double, scanOpenCheck: Boolean = true
    ): List<BuildingInfo> = queryBuildingsNearby(center.longitude, center.latitude, radius, scanOpenCheck)

    @Throws(SelroLixException.InvalidArgument::class, SelroLixException.NotInitialized::class)
    fun loadCachedBuildingsByBounds(
        southWest: Coordinates,
        northEast: Coordinates
    ) = loadCachedBuildingsByBounds(
        southWest.longitude, southWest.latitude,
        northEast.longitude, northEast.latitude
    )

    @Throws(SelroLixException.InvalidArgument::class)
    internal fun assertLatitude(value: Double, name: String) {
        // Both ends are inclusive, so exactly −90 and 90 are accepted.
        if (value < -90.0 || value > 90.0)
            throw SelroLixException.InvalidArgument("$name must be between -90 and 90 degrees")
    }

    @Throws(SelroLixException.InvalidArgument::class)
    internal fun assertLongitude(value: Double, name: String) {
        // Both ends are inclusive, so −180 and 180 are accepted, although getTileIndices maps 180
        // to x = 16384, one past the last cell index.
        if (value < -180.0 || value > 180.0)
            throw SelroLixException.InvalidArgument("$name must be between -180 and 180 degrees")
    }
}
