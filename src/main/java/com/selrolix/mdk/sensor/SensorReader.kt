/*
 * Starts and stops the device's motion and environment sensors and its Wi-Fi, BLE and location
 * radios for numbered scans, and stops a source only when no remaining scan uses it. startScan
 * creates a worker HandlerThread on first use; its Handler receives sensor events, location
 * updates, the status tick and queued routines. startScan then walks the routine table, calls each
 * entry's enable lambda and records the granted bits under the scan ID. stopScan recomputes the
 * bits of the remaining scans, disables the routines that dropped out and tears the thread down
 * after the last scan. The radio lambdas share tickScheduled, which decides whether the
 * availability check is posted and keeps reposting itself.
 */
package com.selrolix.mdk.sensor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import com.selrolix.SelroLixCore
import com.selrolix.mdk.SelroLixException
import com.selrolix.mdk.internal.CoreEventListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Drives the device sensors (accelerometer, magnetometer, gyroscope, barometer, ambient
 * thermometer, relative-humidity meter) and radios (Wi-Fi, BLE, GNSS) on a dedicated
 * [HandlerThread].
 *
 * While any scan is active, [pollTask] notifies the listeners every 100 ms. While a radio is
 * scanning, [wifiTask] checks every [SCAN_INTERVAL] ms that the radio is still available and
 * reports an exception otherwise.
 */
internal class SensorReader(context: Context) : SensorBase() {
    /** Application context used for the permission checks of [fetchLocation]. */
    private val appContext: Context = context.applicationContext
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * getDefaultSensor returns null when the device has no sensor of that type, so each enable
     * lambda and describeSensors check for null before use.
     */
    private val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val magneticUncalibrated = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED)
    private val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    private val pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
    private val temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE)
    private val humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY)
    /**
     * Set when the availability check has been posted; each radio's disable lambda keeps it true
     * while another radio is still running.
     */
    private var tickScheduled = false
    /**
     * These three radio flags are read by wifiTask to decide which availability checks apply.
     */
    private var bluetoothScanning = false
    private var gnssActive = false
    private var wifiScanning = false
    private val wifiScanner = WifiScanReceiver(context, RadioSessionHolder(this))
    private val bluetoothScanner = BleScanner(context, RadioDataDispatcher(this))
    private var handlerThread: HandlerThread? = null
    /**
     * Null until startScan creates the worker thread and again after the last stopScan;
     * registrations pass it so callbacks run on the worker thread.
     */
    @JvmField var handler: Handler? = null
    /**
     * Read first by fetchLocation; only when it is null does the provider's last known GPS fix get
     * used.
     */
    var lastLocation: Location? = null
    private val locationCallback = LocationUpdateListener(this)
    private val sensorCallback = SensorEventForwarder(this)

    /** Notifies the listeners of the current status every 100 ms. */
    private val pollTask: Runnable = Runnable {
        val status = durationMillis
        listeners.forEach { it.onTick_WZ4Q5Ns(status) }
        // The field is read on each run, so once stopScan sets handler to null the tick is not
        // posted again.
        handler?.postDelayed(pollTask, 100L)
    }

    /** Reports a scanning radio that became unavailable; otherwise checks again later. */
    private val wifiTask: Runnable = Runnable {
        // The checks run in this order and stop at the first unavailable radio, so at most one
        // exception is fired per run and the check is not rescheduled after it.
        if (wifiScanning && !wifiScanner.wifiManager.isWifiEnabled) {
            CoreEventListener.fireException(SelroLixException.Sensor.NotAvailable("Wi-Fi"))
            return@Runnable
        }
        if (bluetoothScanning && (!bluetoothScanner.isBluetoothEnabled || !isLocationEnabled())) {
            CoreEventListener.fireException(SelroLixException.Sensor.NotAvailable("BluetoothLe"))
            return@Runnable
        }
        if (gnssActive && !isLocationEnabled()) {
            CoreEventListener.fireException(SelroLixException.Sensor.NotAvailable("GNSS"))
            return@Runnable
        }
        // Reposts only while a radio keeps tickScheduled true; otherwise the chain ends here.
        if (tickScheduled) {
            handler?.postDelayed(wifiTask, SCAN_INTERVAL)
        }
    }

    // Start and stop routines for each supported sensor and radio.
    private val routines = arrayOf(
        SensorRoutine(0, "Accelerometer", { _ ->
            val values = intArrayOf(0)
            val result = SelroLixCore.instance.gipsGetParameter(values, 2)
            if (result != 0) {
                val message = SelroLixCore.instance.gipsGetLastErrorMessage()
                // The code is split into its upper 16 bits and its lower 16 bits, e.g. 0x00030005
                // passes 3 and 5.
                throw SelroLixException.Companion.toCoreException(result shr 16, result and 0xffff, message)
            }
            // The parameter is turned into a sampling period in microseconds for registerListener;
            // a value of 50 gives 20,000 µs, about 50 events per second.
            val rate = 1_000_000 / values[0]
            // Returns false without registering when the device has no accelerometer, so startScan
            // may throw NotAvailable if the scan requires it.
            accelerometer != null && sensorManager.registerListener(sensorCallback, accelerometer, rate, handler)
        }, {
            sensorManager.unregisterListener(sensorCallback, accelerometer)
        }),
        SensorRoutine(1, "Magnetometer", { _ ->
            val values = intArrayOf(0)
            // Same parameter handling as the accelerometer, with a different parameter index.
            val result = SelroLixCore.instance.gipsGetParameter(values, 3)
            if (result != 0) {
                val message = SelroLixCore.instance.gipsGetLastErrorMessage()
                throw SelroLixException.Companion.toCoreException(result shr 16, result and 0xffff, message)
            }
            val rate = 1_000_000 / values[0]
            if (listening) {
                magnetometer != null && sensorManager.registerListener(sensorCallback, magnetometer, rate, handler)
            } else {
                magneticUncalibrated != null && sensorManager.registerListener(sensorCallback, magneticUncalibrated, rate, handler)
            }
        }, {
            if (listening) sensorManager.unregisterListener(sensorCallback, magnetometer)
            else sensorManager.unregisterListener(sensorCallback, magneticUncalibrated)
        }),
        SensorRoutine(2, "Gyroscope", { _ ->
            val values = intArrayOf(0)
            val result = SelroLixCore.instance.gipsGetParameter(values, 4)
            if (result != 0) {
                val message = SelroLixCore.instance.gipsGetLastErrorMessage()
                throw SelroLixException.Companion.toCoreException(result shr 16, result and 0xffff, message)
            }
            val rate = 1_000_000 / values[0]
            gyroscope != null && sensorManager.registerListener(sensorCallback, gyroscope, rate, handler)
        }, {
            sensorManager.unregisterListener(sensorCallback, gyroscope)
        }),
        SensorRoutine(4, "Pressure", { _ ->
            pressureSensor != null && sensorManager.registerListener(sensorCallback, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL, handler)
        }, {
            sensorManager.unregisterListener(sensorCallback, pressureSensor)
        }),
        SensorRoutine(3, "Temperature", { _ ->
            temperatureSensor != null && sensorManager.registerListener(sensorCallback, temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL, handler)
        }, {
            sensorManager.unregisterListener(sensorCallback, temperatureSensor)
        }),
        SensorRoutine(5, "Humidity", { _ ->
            humiditySensor != null && sensorManager.registerListener(sensorCallback, humiditySensor, SensorManager.SENSOR_DELAY_NORMAL, handler)
        }, {
            sensorManager.unregisterListener(sensorCallback, humiditySensor)
        }),
        SensorRoutine(6, "Wi-Fi", { _ ->
            wifiScanning = wifiScanner.startScanning(handler!!)
            // A chain of wifiTask is posted only when none is scheduled, so starting several
            // radios does not post the check once per radio.
            if (wifiScanning && !tickScheduled) {
                tickScheduled = true
                handler?.postDelayed(wifiTask, SCAN_INTERVAL)
            }
            wifiScanning
        }, {
            wifiScanning = false
            // Keeps the availability check alive while Bluetooth or GNSS is still in use.
            tickScheduled = bluetoothScanning || gnssActive
            wifiScanner.scanning = false
            // Unregistering the receiver ends delivery of scan results to it.
            wifiScanner.context.unregisterReceiver(wifiScanner)
        }),
        SensorRoutine(7, "BluetoothLe", { required ->
            val permitted = if (Build.VERSION.SDK_INT >= 31) {
                context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            } else {
                context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
            }
            if (permitted) {
                // BLE scans need both Bluetooth and location services on; when either is off this
                // returns false and startScan decides whether that is an error.
                if (bluetoothScanner.isBluetoothEnabled && isLocationEnabled()) {
                    var started = false
                    val adapter = bluetoothScanner.adapter
                    if (adapter != null && adapter.isEnabled) {
                        // A positive scan period runs scans in periods inside BleScanLoop, with
                        // the job kept in timeoutJob; zero or less starts one continuous scan.
                        if (BleScanner.scanPeriodMillis > 0L) {
                            // Scanning in periods runs in a coroutine.
                            bluetoothScanner.timeoutJob = bluetoothScanner.scope.launch { BleScanLoop(bluetoothScanner).run(this) }
                            started = true
                        } else {
                            val leScanner = bluetoothScanner.adapter?.bluetoothLeScanner
                            if (leScanner != null) {
                                // A null filter list means every advertisement is reported to
                                // scanCallback.
                                leScanner.startScan(null, bluetoothScanner.scanSettings, bluetoothScanner.scanCallback)
                                bluetoothScanner.scanner = leScanner
                                started = true
                            }
                        }
                    }
                    bluetoothScanning = started
                    if (started && !tickScheduled) {
                        tickScheduled = true
                        handler?.postDelayed(wifiTask, SCAN_INTERVAL)
                    }
                    bluetoothScanning
                } else {
                    false
                }
            } else {
                // A missing permission for a required scan throws NotAuthorized here instead of
                // the NotAvailable that startScan would throw.
                if (required) throw SelroLixException.Sensor.NotAuthorized("BluetoothLe")
                false
            }
        }, {
            bluetoothScanning = false
            tickScheduled = wifiScanning || gnssActive
            bluetoothScanner.stopScanning()
        }),
        SensorRoutine(8, "GNSS", { required ->
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (!isLocationEnabled()) {
                    false
                } else {
                    // Both the network and GPS providers report every second with no minimum
                    // distance, on the worker thread's looper.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0f, locationCallback, handler?.looper)
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f, locationCallback, handler?.looper)
                    gnssActive = true
                    if (!tickScheduled) {
                        tickScheduled = true
                        handler?.postDelayed(wifiTask, SCAN_INTERVAL)
                    }
                    true
                }
            } else {
                if (required) throw SelroLixException.Sensor.NotAuthorized("GNSS")
                false
            }
        }, {
            gnssActive = false
            tickScheduled = bluetoothScanning || wifiScanning
            // Both providers were registered with the same listener, so this single call removes
            // both.
            locationManager.removeUpdates(locationCallback)
        }),
    )

    /**
     * Returns the same array on each call; its order is the order startScan and stopScan visit
     * routines.
     */
    override fun getRoutines(): Array<SensorRoutine> = routines

    private companion object {
        /**
         * Milliseconds between radio availability checks.
         */
        private const val SCAN_INTERVAL = 1_500L

        /** Dispatches [routine] inline on the calling thread. */
        private fun runRoutine(routine: () -> Unit) = routine()
    }

    /** Submits [routine] to the background handler thread for asynchronous execution. */
    override fun launchRoutine(routine: () -> Unit) {
        // With no handler, before the first startScan or after the last stopScan, the routine is
        // silently dropped.
        handler?.post { runRoutine(routine) }
    }

    /**
     * Starts every sensor or radio whose bit is set in [requestedScans] and is not already
     * running for another scan.
     *
     * Lazily creates the worker thread on the first call. A routine that cannot be started
     * throws [SelroLixException.Sensor.NotAvailable] when its required bit is set in
     * [requestedScans]; otherwise it is skipped.
     *
     * The granted bitmask is stored for [scanId], also when an exception is thrown.
     */
    override fun startScan(scanId: Int, requestedScans: Int): Int {
        if (handlerThread == null) {
            // The thread and Handler are created once and reused by later scans until stopScan
            // quits them; the first status tick follows 100 ms later.
            val ht = HandlerThread("Examplesoft").also { handlerThread = it; it.start() }
            handler = Handler(ht.looper).also {
                it.postDelayed(pollTask, 100L)
            }
        }
        // Captured before the loop, so routines already running for another scan are granted
        // without calling enable again.
        val alreadyActive = combinedFlags()
        var flags = 0
        for (routine in routines) {
            val wantEnable = (requestedScans and routine.lowBit) != 0
            val required = (requestedScans and routine.highBit) != 0
            try {
                if (wantEnable) {
                    // Example: a routine whose enable bit is requested but whose required bit is
                    // not, and whose enable returns false, is skipped and its bit is left out of
                    // the result.
                    if ((alreadyActive and routine.lowBit) != 0 || routine.enable(required)) {
                        flags = flags or routine.lowBit
                    } else if (required) {
                        throw SelroLixException.Sensor.NotAvailable(routine.name)
                    }
                }
            } catch (t: Throwable) {
                // Saving the bits granted so far lets a later stopScan(scanId) disable the
                // routines that did start before the failure.
                this.flags[scanId] = flags
                throw t
            }
        }
        this.flags[scanId] = flags
        return flags
    }

    /**
     * Cancels the scan identified by [scanId]. Each scanner is stopped only when no remaining
     * active scan claims it.
     *
     * When the last scan ends, the worker thread is quit and idle tracking state is reset.
     */
    override fun stopScan(scanId: Int) {
        val priorFlags = combinedFlags()
        // Removing the scan before recomputing is what lets the difference show which routines
        // only this scan used.
        flags.remove(scanId)
        val remainingFlags = combinedFlags()
        routines.forEach {
            // The infix and binds tighter than !=, so this reads as (priorFlags and lowBit) != 0.
            val wasActive = priorFlags and it.lowBit != 0
            // Example: scan A uses Wi-Fi, scan B uses Wi-Fi and GNSS; stopping B disables only
            // GNSS because A still holds the Wi-Fi bit.
            if (wasActive && remainingFlags and it.lowBit == 0) it.disable()
        }
        if (flags.isEmpty()) {
            // quitSafely lets already due messages finish but drops delayed ones such as the
            // pending status tick and availability check.
            handlerThread!!.quitSafely()
            handler = null
            handlerThread = null
            // The timing fields go back to -1 so the next startScan begins from a clean state.
            idleSince = -1L
            startTime = -1L
            endTime = -1L
        }
    }

    /** Returns `true` when location services are enabled system-wide. */
    fun isLocationEnabled() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) locationManager.isLocationEnabled else (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER))

    /** Returns a JSON-encoded [HardwareInfo] description of all detectable sensors. */
    fun describeSensors(): String {
        val report = ArrayList<SensorModuleInfo>()
        // Missing names or vendors are written as the text "null" instead of being omitted.
        accelerometer?.let { report.add(SensorModuleInfo("accelerometer", it.name ?: "null", it.vendor ?: "null", it.version)) }
        // The magnetic entry describes the uncalibrated sensor; the calibrated magnetometer is not
        // listed.
        magneticUncalibrated?.let { report.add(SensorModuleInfo("magnetic", it.name ?: "null", it.vendor ?: "null", it.version)) }
        gyroscope?.let { report.add(SensorModuleInfo("gyroscope", it.name ?: "null", it.vendor ?: "null", it.version)) }
        pressureSensor?.let { report.add(SensorModuleInfo("pressure", it.name ?: "null", it.vendor ?: "null", it.version)) }
        temperatureSensor?.let { report.add(SensorModuleInfo("temperature", it.name ?: "null", it.vendor ?: "null", it.version)) }
        humiditySensor?.let { report.add(SensorModuleInfo("humidity", it.name ?: "null", it.vendor ?: "null", it.version)) }
        // Encodes with HardwareInfo's generated serializer, producing a JSON object wrapping the
        // list.
        return Json.encodeToString(HardwareInfo.Companion.serializer(), HardwareInfo(report))
    }

    /**
     * Declares the exceptions for Java callers, since Kotlin has no checked exceptions.
     */
    @Throws(SelroLixException.Sensor.NotAuthorized::class, SelroLixException.Sensor.NotAvailable::class)
    override suspend fun fetchLocation(): com.selrolix.mdk.Location? {
        // Both fine and coarse location must be granted, the same rule the GNSS routine applies.
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || appContext.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) throw SelroLixException.Sensor.NotAuthorized("GNSS")
        if (!isLocationEnabled()) throw SelroLixException.Sensor.NotAvailable("GNSS")

        // Returns null when neither a stored update nor a last known GPS fix exists.
        return withContext(Dispatchers.IO) {
            (lastLocation ?: locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))?.let {
                // Longitude comes before latitude; the fix carries no timestamp, level, height
                // above ground or steps of its own.
                com.selrolix.mdk.Location(it.longitude, it.latitude, -1L, -1, it.accuracy, it.altitude.toFloat(), Float.NaN, com.selrolix.mdk.LocationMode.Generic, -1)
            }
        }
    }
}
