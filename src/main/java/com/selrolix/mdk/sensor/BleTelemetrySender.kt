package com.selrolix.mdk.sensor

import G1.D_2
import S4.d_2
import com.selrolix.mdk.SelroLix
import com.google.android.gms.internal.measurement.F1
import com.google.android.gms.internal.measurement.H1_2
import k0.f_2
import kotlin.reflect.typeOf

internal class BleTelemetrySender(
    private val config: TelemetrySender,
    private val payload: ByteArray,
) {

    suspend fun send(scope: K3.e_2) {
        val deviceId = SelroLix.deviceId
        // All three values are required. If any is missing, the send is skipped and only the
        // payload size is logged.
        if (config.options.apiKey == null || config.options.secret == null || deviceId == null) {
            Logger.error("Unable to send ble telemetry ${payload.size}", null)
            return
        }

        val encoded = H4.c_2.b(H4.c_2.e, payload)
        val secret = config.options.secret

        val now = T4.g_2.a.e().a()
        // Salt from the current time, as 8 bytes in reversed order
        val nonceTimestamp = ByteArray(8) { ((now shr (8 * it)) and 0xFF).toByte() }
        // Big-endian order: 0x0102 becomes six zero bytes followed by 01 02.
        nonceTimestamp.reverse()
        val salt = d_2.g(nonceTimestamp)

        val key = f_2.f(secret, salt, encoded)
        val iv = d_2.g(D_2.j(key).c("SHA-256").s())
        val signature = f_2.m("#01", salt, iv)

        val log = UsageRecord(
            deviceId,
            encoded,
            config.options.apiKey,
            signature,
        )
        val url = config.options.address

        val request = W3.c_2()
        request.b(b4.w_2.c)
        W3.d_2.b(request, url)
        F1.J(request, b4.e_2.a)
        request.d = log
        // A failing typeOf leaves the body type null rather than stopping the send.
        val bodyType = try {
            typeOf<UsageRecord>()
        } catch (e: Throwable) {
            null
        }
        request.a(p4.a_2(UsageRecord::class, bodyType))
        request.b(b4.w_2.c)
        val response = B1.f_2(request, scope).h()

        if (H1_2.j(response.f())) {
            Logger.log('S', 256, "Sent ble telemetry ${payload.size}")
        } else {
            Logger.error("Failed to send ble telemetry ${payload.size}: ${response.f()}", null)
        }

        // The counters and flush time update after any response, successful or not.
        ScanCache.batchSize++
        ScanCache.maxQueue++
        ScanCache.lastFlush = T4.g_2.a.e().a()
    }
}
