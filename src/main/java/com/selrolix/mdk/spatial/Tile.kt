package com.selrolix.mdk.spatial

import com.selrolix.mdk.sensor.AuxFileInfo

/**
 * A zoom-14 map tile: the buildings and auxiliary files it names, read from its tile file. An
 * empty tile (no file on the server) has version 0 and no file name.
 */
class Tile internal constructor(
    /** Tile column */
    val x: Int,
    /** Tile row */
    val y: Int,
    /** Version of the tile file */
    val version: Int,
    internal val buildingIds: Array<String>,
    internal val auxiliaryFiles: List<AuxFileInfo>,
    internal val tileFileName: String,
) {
    /** True for a cell the server has no tile for. */
    val isEmpty: Boolean
        get() = tileFileName.isEmpty()

    internal val buildingMap = LinkedHashMap<String, Building>()

    /** The buildings of the tile, in load order. */
    val buildings: List<Building>
        get() = buildingMap.values.toList()

    /** True when the tile was checked with the server. */
    var isSynchronized: Boolean = false
        internal set

    /** True when a new version was downloaded. */
    var isUpdated: Boolean = false
        internal set
}
