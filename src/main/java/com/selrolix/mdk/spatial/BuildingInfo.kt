/*
 * Serializable summary of a building with its coordinates, creation time and optional floor list,
 * from which the full Building is fetched by id through SpatialManager.
 */
package com.selrolix.mdk.spatial

import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.SpatialManager
import kotlinx.serialization.Serializable
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@Serializable
public class BuildingInfo(
    public val id: String,
    public val name: String,
    public val latitude: Double,
    public val longitude: Double,
    private val creationTime: String,
    public val floors: List<FloorInfo>? = null
) {
    /**
     * creationTime is parsed on every access, so a malformed string causes an error when this
     * property is read, not when the object is deserialized.
     */
    @ExperimentalTime
    public val creationInstant: Instant
        get() = Instant.parse(this.creationTime)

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
     * requestCompleteBuilding defaults to true and is passed to SpatialManager unchanged.
     */
    public suspend fun requestBuilding(requestCompleteBuilding: Boolean = true): Building =
        SpatialManager.requestBuilding(id, requestCompleteBuilding)
}
