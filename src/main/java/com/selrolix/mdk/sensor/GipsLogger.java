/*
 * Each log call is routed through two bit masks in settings: local gates logcat output and remote
 * gates launching a coroutine on the IO scope. Levels map to bits E 1, W 2, D 4, A 16 and P 32.
 * Error, warning and debug forward through sendRemoteLog to writeSensorLog, while assert and
 * performance use writeLog, which prints at info level and forwards through EventTagAppender.
 */
package com.selrolix.mdk.sensor;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Internal logging facility.
 *
 * Writes to the Android logcat and, for the levels enabled in the remote mask,
 * forwards messages with line breaks escaped to a background log writer.
 */
public final class GipsLogger {

    private static final String TAG = "SDKLOG";

    /**
     * Read on every call, so replacing it changes at once which levels reach logcat and which
     * reach the remote writer.
     */
    public static TraceOptions settings = new TraceOptions();
    public static final Mutex logSink = MutexKt.Mutex(false);
    public static ArrayList<String> pendingLogs = new ArrayList<>();
    /**
     * launch returns at once, so remote writes can finish after the logging call returns and in
     * any order relative to each other.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    /**
     * The local and remote checks are independent, so a message may go to logcat only, to remote
     * only, to both or to neither. The throwable reaches logcat only.
     */
    public static void logError(String message, Throwable throwable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        if ((settings.local & 1) != 0) {
            // reading the work directory makes sure DeviceContext is initialised
            File workDir = DeviceContext.INSTANCE.getWorkDir();
            Log.e(TAG, message, throwable);
        }
        sendRemoteLog('E', 1, message);
    }

    public static void logDebug(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        if ((settings.local & 4) != 0) {
            File workDir = DeviceContext.INSTANCE.getWorkDir();
            Log.d(TAG, message);
        }
        sendRemoteLog('D', 4, message);
    }

    public static void logPerformance(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        writeLog('P', 32, message);
    }

    public static void logWarning(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        if ((settings.local & 2) != 0) {
            File workDir = DeviceContext.INSTANCE.getWorkDir();
            Log.w(TAG, message, null);
        }
        sendRemoteLog('W', 2, message);
    }

    public static void logAssert(String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        writeLog('A', 16, message);
    }

    /**
     * Example: logAssert with local 16 and remote 0 prints at info level only. The level char is
     * used only for the remote copy.
     */
    public static void writeLog(char level, int flag, String message) {
        if ((settings.local & flag) != 0) {
            File workDir = DeviceContext.INSTANCE.getWorkDir();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
            Log.i(TAG, message);
        }
        if ((flag & settings.remote) != 0) {
            // Carriage returns are dropped and each newline becomes a literal backslash followed
            // by n, so text split by CR LF arrives as one line.
            String sanitized = message.replace("\r", "").replace("\n", "\\n");
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, continuation) -> new EventTagAppender(level, sanitized).run(continuation));
        }
    }

    public static void sendRemoteLog(char level, int flag, String message) {
        if ((flag & settings.remote) != 0) {
            String sanitized = message.replace("\r", "").replace("\n", "\\n");
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, continuation) -> SensorLogWriterKt.writeSensorLog(level, sanitized, continuation));
        }
    }
}
