package com.selrolix.mdk.sensor

import G1.D_2
import H5.b_2
import H5.n_2
import H5.y_2
import S4.d_2
import com.selrolix.mdk.SelroLix
import com.google.android.gms.internal.measurement.F1
import com.google.android.gms.internal.measurement.H1_2
import k0.f_2
import kotlin.reflect.typeOf

internal class UsageLogSender(
    private val items: MutableList<y_2>,
    private val secret: String,
    private val apiKey: String,
    private val endpointUrl: String,
) {

    suspend fun K3.e_2.sendAll() {
        items.forEach { item ->
            val compressed = b_2.c(n_2.a.D(item)).use { it.b() }

            val encoded = H4.c_2.b(H4.c_2.e, compressed)
            val now = T4.g_2.a.e().a()
            // Salt from the current time, as 8 bytes in reversed order
            val nonceTimestamp = ByteArray(8) { ((now shr (8 * it)) and 0xFF).toByte() }
            // Reversing puts the most significant byte first: now = 0x0102 gives 00 00 00 00 00 00
            // 01 02.
            nonceTimestamp.reverse()
            val salt = d_2.g(nonceTimestamp)

            val key = f_2.f(secret, salt, encoded)
            val iv = d_2.g(D_2.j(key).c("SHA-256").s())
            val signature = f_2.m("#01", salt, iv)

            // deviceId!! throws when it is unset, ending the loop and leaving this item and later
            // ones undeleted.
            val log = UsageLog(
                SelroLix.deviceId!!,
                encoded,
                apiKey,
                signature,
            )
            val request = W3.c_2()
            request.b(b4.w_2.c)
            W3.d_2.b(request, endpointUrl)
            F1.J(request, b4.e_2.a)
            request.d = log
            // If typeOf fails, the body type is passed as null and the send continues.
            val bodyType = try {
                typeOf<UsageLog>()
            } catch (e: Throwable) {
                null
            }
            request.a(p4.a_2(UsageLog::class, bodyType))
            request.b(b4.w_2.c)
            val response = B1.f_2(request, this@sendAll).h()

            if (H1_2.j(response.f())) {
                Logger.log('S', 256, "Sent usage log ${item.c()}")
            } else {
                Logger.error("Failed to send usage log ${item.c()}: ${response.f()}", null)
            }
            // This runs whether or not the send succeeded, so failed logs are dropped and not
            // retried.
            n_2.a.e(item)
        }
    }
}
