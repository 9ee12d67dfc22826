package com.selrolix.mdk.spatial

import com.selrolix.mdk.SpatialManager
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Class describing a map floor info.
 */
@Serializable
class FloorInfo internal constructor(
    /** Map ID */
    val id: String,
    /** Map name */
    val name: String,
    /** Map creation time */
    val creationTime: String,
    /** Map origin */
    val origin: Coordinates,
    /** Map topLeft */
    val topLeft: Coordinates,
    /** Map bottomRight */
    val bottomRight: Coordinates,
) {

    /** Creation time parsed as an instant */
    val creationInstant
        get() = Instant.parse(creationTime)

    /**
     * Requests the image of the floor map.
     *
     * @param withMarkers if true the image will contains the active map pins.
     *
     * @return the image of the floor map.
     */
    suspend fun requestImage(withMarkers: Boolean = true) =
        SpatialManager.requestFloorImage(id, withMarkers).imageData

    /**
     * Requests the image of the floor map and stores it on device.
     *
     * @param withMarkers if true the image will contains the active map pins.
     *
     * @return the file name of the floor map image.
     */
    suspend fun requestImageFile(withMarkers: Boolean = true) =
        SpatialManager.requestFloorImage(id, withMarkers).filename
}
