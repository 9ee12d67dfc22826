package com.selrolix.mdk.spatial

import com.selrolix.mdk.DeferredTracker
import com.selrolix.mdk.InstantTracker
import com.selrolix.mdk.LocationListener
import com.selrolix.mdk.LocationSession
import com.selrolix.mdk.SelroLix
import com.selrolix.mdk.sensor.SensorBase
import kotlinx.coroutines.CoroutineScope

/**
 * A place where a localization can run: a [Region] (universal localization over its tiles) or a
 * [Building] (indoor localization on its map).
 */
abstract class Place {

    /**
     * The sensor reader of the localization started on this place; set once a start completes.
     */
    var sensorReader: SensorBase? = null
        internal set

    private var session: LocationSession? = null

    /**
     * Returns the auxiliary files of [purpose] held by this place, filtered by name.
     */
    abstract fun findAuxiliaryFiles(purpose: AuxiliaryFile.Purpose, filter: Regex?, searchDepth: Int): List<AuxiliaryFile>

    /**
     * Starts the localization on this place; events reach [listener] on [scope].
     */
    abstract suspend fun startLocalization(listener: LocationListener, scope: CoroutineScope = SelroLix.defaultScope): LocationSession

    /**
     * Stops the localization started on this place.
     */
    abstract suspend fun stopLocalization()

    /** Tells the trackers that a localization starts here. */
    internal fun notifyStartLocalization() {
        val building = this as? Building
        DeferredTracker.notifyStartLocalization(building)
        InstantTracker.notifyStartLocalization(building)
    }

    /** Tells the trackers that the localization stopped. */
    internal fun notifyStopLocalization() {
        DeferredTracker.notifyStopLocalization()
        InstantTracker.notifyStopLocalization()
    }

    /** Opens the session handed back by startLocalization. */
    internal fun startLocationSession(): LocationSession = LocationSession(this).also { session = it }

    /** Ends the open session; its operations throw NotRunning from then on. */
    internal fun stopLocationSession() {
        session?.setAlive(false)
        session = null
    }
}
