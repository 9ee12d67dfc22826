package com.selrolix.mdk

import com.selrolix.mdk.spatial.AuxiliaryFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** SpatialManager: a region with its tiles, buildings and auxiliary files, and building queries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegionTest : SdkTestBase() {

    @Test
    fun requestRegionLoadsTilesAndBuildings() {
        initActivated()
        val region = runBlocking { SpatialManager.requestRegion(SW, NE) }

        assertEquals(1, region.tiles.size)
        val tile = region.tiles[0]
        assertEquals(8541, tile.x)
        assertEquals(10494, tile.y)
        assertEquals(3, tile.version)
        assertTrue(tile.isSynchronized && tile.isUpdated)
        assertEquals(listOf("B1", "B2"), region.buildings.map { it.id })

        val main = region.buildings[0]
        assertEquals("Main building", main.name)
        assertEquals(7, main.version)
        assertEquals(listOf(0, 1, 2), main.floors.map { it.level })
        assertEquals(45.0698, main.floors[0].origin.latitude, 1e-9)
        // obbContains takes longitude before latitude, the same order queryBuildingsNearby uses.
        assertTrue(main.floors[1].obbContains(7.6860, 45.0700))

        // the tile's package (unzipped) and the building's file
        val files = region.findAuxiliaryFiles(AuxiliaryFile.Purpose.Internal, null, 2).map { it.name }.sorted()
        // Sorted, so the check does not depend on the order in which files are listed.
        assertEquals(listOf("B1-beacons.json", "area.json", "main.json"), files)

        // a second request is served from the disk copies the first one stored
        val again = SpatialManager.loadRegion(SW, NE)
        assertEquals(listOf("B1", "B2"), again.buildings.map { it.id })
    }

    @Test
    fun buildingQueryAndFloorImage() {
        initActivated()
        val nearby = runBlocking { SpatialManager.queryBuildingsNearby(7.6860, 45.0700, 100.0) }
        assertEquals(listOf("B1", "B2"), nearby.map { it.id })
        // A point away from the campus, with the same radius, finds no building.
        val far = runBlocking { SpatialManager.queryBuildingsNearby(7.7000, 45.0800, 100.0) }
        assertTrue(far.isEmpty())
        // Query results have nullable floors, hence !!; the building from requestBuilding has
        // non-null floors.
        assertEquals(3, nearby[0].floors!!.size)

        val building = runBlocking { nearby[0].requestBuilding() }
        val png = runBlocking { building.floors[0].requestImage() }
        // Only the first four bytes are compared, the start of the PNG signature.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
        // requestImageFile returns a path, and the file it names must exist.
        assertTrue(File(runBlocking { building.floors[0].requestImageFile() }).exists())
    }
}
