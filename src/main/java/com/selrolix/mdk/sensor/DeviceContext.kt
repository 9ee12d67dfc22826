package com.selrolix.mdk.sensor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

import com.selrolix.mdk.SelroLixException

import java.io.File
import java.security.cert.CertificateException

import javax.net.ssl.SSLException

/**
 * Process-wide singleton holding the device information and hardware handles used by the MDK.
 */
internal object DeviceContext {
    val sdkVersion: Int = Build.VERSION.SDK_INT
    val model: String        = Build.MODEL
    val manufacturer: String = Build.MANUFACTURER

    /** Filesystem path of the app-specific working directory. */
    val workDirPath: String get() = workDir.path

    /**
     * `true` if there is no active network or its capabilities are unknown, otherwise whether
     * the active network provides internet access.
     */
    val hasInternet: Boolean
        get() {
            // Having no network, or a network with unknown capabilities, counts as true.
            val activeNetwork = connectivityManager.activeNetwork ?: return true
            val caps = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return true
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    /** JSON description of the sensors available on the device. */
    val sensorDescription: String get() = sensorReader.describeSensors()

    /** [ConnectivityManager] used to inspect the active network. */
    lateinit var connectivityManager: ConnectivityManager

    /** Android device ID. */
    lateinit var androidId: String

    /** Application-specific working directory under external files dir. */
    lateinit var workDir: File

    /** Host application package name. */
    lateinit var packageName: String

    /** Sensor and radio scanner aggregator. */
    lateinit var sensorReader: SensorReader

    /** Populates all state fields from the application context. */
    fun initialize(context: Any?) {
        // Accepts Any so callers without Context types can pass one; anything else throws.
        if (context !is Context) throw SelroLixException.InvalidContext()
        // Until this runs, every lateinit field and the getters built on them throw
        // UninitializedPropertyAccessException. Calling it again replaces the [SensorReader].
        sensorReader     = SensorReader(context)
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        androidId        = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        workDir          = File(context.getExternalFilesDir(null), "gipsmdk")
        packageName      = context.packageName
        // The directory is created only when it is missing.
        if (!workDir.exists()) workDir.mkdirs()
    }

    /** Maps a raw [Exception] to the closest [SelroLixException.Network] variant. */
    fun toNetworkException(ex: Exception): SelroLixException.Network = when (ex) {
        is SSLException -> SelroLixException.Network.Untrusted("Secure connection failed", ex)
        is CertificateException -> SelroLixException.Network.Untrusted("Server certificate not valid", ex)
        else -> SelroLixException.Network.ServerUnreachable(ex)
    }
}
