package com.fendano.smart_campus_flutter

import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays Dart's part of the plug-in's channel for the tests and the example: creates MainActivity in
 * Robolectric, sends it method calls as Dart would and keeps what comes back (the answers and the
 * calls the platform makes to Dart, as "method(arguments)").
 */
class DartSide {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val executor = activity.flutterEngine.dartExecutor
    val events = ArrayList<String>()
    private var shown = 0

    init {
        executor.setDartMethodCallHandler(MainActivity.CHANNEL) { call, result ->
            events.add("${call.method}(${call.arguments})")
            result.success(null)
        }
    }

    /** Sends a call and waits for its answer: "success(value)", "error(code, message, details)" or "notImplemented". */
    fun send(method: String, arguments: Any? = null, seconds: Long = 30): String {
        var answer: String? = null
        executor.sendMethodCall(MainActivity.CHANNEL, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = "success($result)"
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                answer = "error($errorCode, $errorMessage, $errorDetails)"
            }

            override fun notImplemented() {
                answer = "notImplemented"
            }
        })
        waitFor(seconds) { answer != null }
        return answer!!
    }

    /** Waits until an event starting with [prefix] came back; returns all events so far. */
    fun awaitEvent(prefix: String, seconds: Long = 30): List<String> {
        waitFor(seconds) { events.any { it.startsWith(prefix) } }
        return events
    }

    /** The events that came back since the last call of this. */
    fun newEvents(): List<String> = events.subList(shown, events.size).toList().also { shown = events.size }

    /** Runs the main thread's queue (answers and events are handed over there) until [done]. */
    fun waitFor(seconds: Long, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out; events: $events")
            Thread.sleep(10)
        }
    }
}
