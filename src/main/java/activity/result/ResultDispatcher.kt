/*
 * Runs one of four deferred deliveries chosen by action on the main thread. Action 0 routes a
 * result to the registry callback for code's key or parks it. Action 1 reports a failed
 * intent-sender launch as a result. Action 2 hands a serializable value to a sink's delegate, and
 * any other action reports a scroll percentage.
 */
package activity.result

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.fragment.app.p_2
import results.CallbackEntry
import results.ResultRegistry
import scroll.ScrollListener
import serial.SerializableSink
import java.io.Serializable

/**
 * Deferred delivery posted to the main thread; [action] selects what [run] delivers
 * to [receiver].
 */
class ResultDispatcher(
    @JvmField val code: Int,
    @JvmField val action: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val result = (argument as p_2).a
                val registry: ResultRegistry = receiver as HostResultRegistry
                // A code with no mapped key is dropped and nothing further happens.
                val key = registry.requestCodeToKey[code] as String?
                if (key != null) {
                    val entry = registry.keyToCallback[key] as CallbackEntry?
                    val callback = entry?.callback
                    if (callback == null) {
                        // No callback registered yet: keep the result until one is.
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults.put(key, result)
                    } else {
                        // Removing the key both checks and clears the launch, so a result is
                        // delivered at most once per launch; a result for an unlaunched key is
                        // discarded.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(result)
                        }
                    }
                }
            }
            // Wraps the SendIntentException in the intent-sender action and dispatches it with
            // result code 0 through the same registry path.
            1 -> {
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        argument as IntentSender.SendIntentException?
                    )
                (receiver as HostResultRegistry).dispatchResult(code, 0, intent)
            }
            2 -> (receiver as SerializableSink).delegate.deliver(code, argument as Serializable?)
            else -> (receiver as ScrollListener).onGreatestScrollPercentageIncreased(code, argument as Bundle?)
        }
    }
}
