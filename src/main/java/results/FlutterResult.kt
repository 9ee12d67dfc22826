package results

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * The answer to one method call from Dart, given by a handler. The handlers run off the main
 * thread; the engine takes answers on the main thread only, so each answer is handed over there.
 */
class FlutterResult(private val result: MethodChannel.Result) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun success(value: Any?) {
        onMainThread { result.success(value) }
    }

    fun error(code: String, message: String?, details: Any?) {
        // The engine's message codec carries plain values only: an exception goes as its text.
        val plainDetails = if (details is Throwable) details.toString() else details
        onMainThread { result.error(code, message, plainDetails) }
    }

    private fun onMainThread(answer: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer()
        } else {
            mainHandler.post(answer)
        }
    }
}
