package geofence

import com.selrolix.mdk.SelroLixException
import kotlinx.coroutines.CoroutineScope

/** Tells Dart of an error the SDK reported during the localization; run on the main thread. */
class ExceptionJob(
    private val listener: GeofenceListener,
    private val exception: SelroLixException,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.channel.send("onException", mapOf(
            "type" to exception.javaClass.simpleName,
            "message" to exception.message
        ))
    }
}
