package com.selrolix.mdk

import com.selrolix.mdk.sensor.GipsLogger
import com.selrolix.mdk.sensor.MqttConnection
import com.selrolix.mdk.sensor.UsageLogs
import com.selrolix.mdk.spatial.Building
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

/**
 * InstantTracker publishes localization start and stop events to a broker on MQTT topics.
 */
@OptIn(ExperimentalTime::class)
object InstantTracker {
  /**
   * Serializable with defaults: port 1883, keepAlive 60, and prefix prepended to topic names, e.g.
   * "selrolix/start".
   */
  @Serializable
  class Options(
    val address: String,
    val port: Int = 1883,
    val username: String? = null,
    val password: String? = null,
    val keepAlive: Int = 60,
    val prefix: String = "selrolix/",
  )

  /**
   * Connect, publish and disconnect run on the IO dispatcher, off the caller's thread.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  private var session: MqttConnection? = null
  private var connectJob: Job? = null
  private var sessionPrefix = ""
  private var enabled = false
  private var options: Options? = null

  /**
   * Disable InstantTracker
   *
   * @throws SelroLixException.NotInitialized if SelroLix has not been initialized
   * @throws SelroLixException.NotRunning if not running
   */
  fun disable() {
    SelroLix.assertInit()

    // Throws when options were set through enableInternal, which also sets enabled; only shutdown
    // clears those.
    if (enabled || options == null) {
      throw SelroLixException.NotRunning()
    }

    GipsLogger.writeLog('A', 16, "InstantTracker.disable()")
    val file = UsageLogs.usageLogFile
    if (file != null) {
      UsageLogs.appendToFile(
        file,
        "disableDeferredTracker(${Clock.System.now().toEpochMilliseconds() / 1000})"
      )
    }
    // With options cleared, later notifyStartLocalization calls open no connection.
    options = null
  }

  /**
   * Enable InstantTracker
   *
   * @throws SelroLixException.NotInitialized if SelroLix has not been initialized
   * @throws SelroLixException.Busy if already running
   * @throws SelroLixException.InvalidLicense if license does not support InstantTracker
   */
  fun enable(options: Options) {
    SelroLix.assertInit()

    // Only one configuration at a time; disable must run before enable is called again.
    if (this.options != null) {
      throw SelroLixException.Busy()
    }

    if (!SelroLix.license.instantTracking) {
      throw SelroLixException.InvalidLicense()
    }

    if (options.address.isBlank()) {
      throw SelroLixException.InvalidArgument("address cannot be empty")
    }

    // The password is logged as "***" when set, never in clear text.
    GipsLogger.logAssert("InstantTracker.enable(${options.address}, ${options.port}, ${options.username}, ${if (options.password != null) "***" else null}, ${options.keepAlive}, ${options.prefix})")
    val file = UsageLogs.usageLogFile
    if (file != null) {
      // Seconds since epoch: 1700000000123 ms / 1000 gives 1700000000.
      UsageLogs.appendToFile(
        file,
        "enableDeferredTracker(${Clock.System.now().toEpochMilliseconds() / 1000}, ${options.address})"
      )
    }


    this.options = options

  }

  internal fun enableInternal(options: Options) {
    this.options = options
    this.enabled = true
  }

  internal fun shutdown() {
    this.enabled = false
    this.options = null
  }

  internal fun notifyLocationUpdated(location: Location) {}

  internal fun notifyLevelChanged(newLevel: Int) {}

  internal fun notifyBuildingChanged(building: Building?) {
  }

  internal fun notifyStartLocalization(building: Building?) {
    // Snapshot so the launched coroutine keeps these options even if they are cleared later.
    val opt = options
    if(opt != null) {
      val tracker = MqttConnection(SelroLix.deviceId!!, opt.port, opt.address, opt.username, opt.keepAlive, opt.password)
      // Connect and publish share one coroutine so "start" is sent only after connecting.
      connectJob = scope.launch {
        tracker.connect()
        tracker.publish(opt.prefix + "start", "{}".toByteArray(Charsets.UTF_8))
      }
      session = tracker
      sessionPrefix = opt.prefix
      building?.let { notifyBuildingChanged(it) }
    }
  }
  internal fun notifyStopLocalization() {
    val job = connectJob
    val prefix = sessionPrefix
    session?.also {
      // Session is cleared before launching, so a later start keeps its own session.
      session = null
      scope.launch {
        job?.join()
        it.publish(prefix + "stop", "{}".toByteArray(Charsets.UTF_8))
        it.disconnect()
      }
    }
  }


  internal fun notifyGeofenceEnter(name: String) {}
  internal fun notifyGeofenceExit(name: String) {}


}
