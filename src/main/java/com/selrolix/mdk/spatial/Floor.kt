package com.selrolix.mdk.spatial

import com.selrolix.mdk.SpatialManager

/**
 * Class describing a map floor.
 */
class Floor internal constructor(
    /** Floor ID */
    val id: String,
    /** Floor name */
    val name: String,
    /** Floor level */
    val level: Int,
    /** Floor width */
    val width: Float,
    /** Floor height */
    val height: Float,
    /** Floor heading */
    val heading: Float,
    /** Floor quota */
    val quota: Float,
    /** Floor origin */
    val origin: Coordinates,
    /** Floor topLeft */
    val topLeft: Coordinates,
    /** Floor bottomRight */
    val bottomRight: Coordinates,
    /** Payload of the floor */
    val payload: String?,
    /** Payload format */
    val payloadFormat: String?,
) {
    /** Delta top left latitude */
    private val deltaTopLeftLatitude = topLeft.latitude - origin.latitude

    /** Delta top left longitude */
    private val deltaTopLeftLongitude = topLeft.longitude - origin.longitude

    /** Delta bottom right latitude */
    private val deltaBottomRightLatitude = bottomRight.latitude - origin.latitude

    /** Delta bottom right longitude */
    private val deltaBottomRightLongitude = bottomRight.longitude - origin.longitude

    /** Determinant */
    private val determinant = deltaTopLeftLongitude * deltaBottomRightLatitude - deltaTopLeftLatitude * deltaBottomRightLongitude

    /**
     * Returns true if the given [location] is inside the bounds of the object.
     *
     * @param location the location to check.
     *
     * @return true if the given [location] is inside the bounds of the object.
     */
    fun obbContains(location: Coordinates) =
        obbContains(location.longitude, location.latitude)

    /**
     * Returns the projection of the given [location] on the floor, scaled by its width and height.
     *
     * @param location the location to project.
     *
     * @return the projection of the given [location] on the floor.
     */
    fun obbProject(location: Coordinates) =
        obbProject(location.longitude, location.latitude)

    /**
     * Returns the absolute coordinates of the given projection.
     *
     * @param x the x projection.
     * @param y the y projection.
     *
     * @return the absolute coordinates of the given projection.
     */
    fun obbUnproject(x: Double, y: Double) =
        Coordinates(
            origin.longitude + (x / width) * deltaBottomRightLongitude + (y / height) * deltaTopLeftLongitude,
            origin.latitude + (x / width) * deltaBottomRightLatitude + (y / height) * deltaTopLeftLatitude,
        )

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

    /**
     * Returns true if the given [latitude] and [longitude] are inside the bounds of the object.
     *
     * @param latitude the latitude to check.
     * @param longitude the longitude to check.
     *
     * @return true if the given [latitude] and [longitude] are inside the bounds of the object.
     */
    fun obbContains(longitude: Double, latitude: Double): Boolean {
        // Offsets are taken from origin because origin, topLeft and bottomRight define a
        // parallelogram. The topLeft and bottomRight deltas are its two edges.
        val deltaLatitude = latitude - origin.latitude
        val deltaLongitude = longitude - origin.longitude

        // Cramer's rule solves offset = u * bottomRightDelta + v * topLeftDelta. This is the
        // inverse of obbUnproject, so u runs along the bottomRight edge and v along the topLeft
        // edge.
        val numerator1 = deltaTopLeftLongitude * deltaLatitude - deltaTopLeftLatitude * deltaLongitude
        val numerator2 = deltaLongitude * deltaBottomRightLatitude - deltaLatitude * deltaBottomRightLongitude

        // If origin, topLeft and bottomRight are collinear, determinant is zero and u and v become
        // infinite or NaN. Every comparison below is then false.
        val u = numerator1 / determinant
        val v = numerator2 / determinant

        // The bounds are strict, so points exactly on an edge or corner count as outside.
        return u > 0 && u < 1 && v > 0 && v < 1
    }

    /**
     * Returns the projection of the given [latitude] and [longitude] on the floor, scaled by its width and height.
     *
     * @param latitude the latitude to project.
     * @param longitude the longitude to project.
     *
     * @return the projection of the given [latitude] and [longitude] on the floor.
     */
    fun obbProject(longitude: Double, latitude: Double): Pair<Double, Double> {
        val deltaLatitude = latitude - origin.latitude
        val deltaLongitude = longitude - origin.longitude

        // These are the same equations as in obbContains. Example: origin (0,0), topLeft lat 1 lon
        // 0 and bottomRight lat 0 lon 2 give determinant -2. Point lon 1, lat 0.5 gives numerators
        // -1 and -1, so u = v = 0.5.
        val numerator1 = deltaTopLeftLongitude * deltaLatitude - deltaTopLeftLatitude * deltaLongitude
        val numerator2 = deltaLongitude * deltaBottomRightLatitude - deltaLatitude * deltaBottomRightLongitude

        val u = numerator1 / determinant
        val v = numerator2 / determinant

        // The result is not clamped, so points outside the floor give values outside 0..width and
        // 0..height. With width 100 and height 50, u = v = 0.5 gives (50, 25).
        return Pair(u * width.toDouble(), v * height.toDouble())
    }
}
