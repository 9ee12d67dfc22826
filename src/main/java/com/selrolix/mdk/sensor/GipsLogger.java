package com.selrolix.mdk.sensor;

import V4.H_2;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Internal logging facility.
 *
 * Writes to the Android logcat and, for the levels enabled in the remote mask,
 * forwards messages with line breaks escaped to a background log writer.
 */
public final class GipsLogger {

    private static final String TAG = "SDKLOG";

    public static TraceOptions settings = new TraceOptions();
    public static final d5.a_2 logSink = d5.d_2.a();
    public static ArrayList pendingLogs = new ArrayList<>();
    public static final V4.x_2 scope = V4.z_2.c(H_2.a);

    /**
     * Error output is gated by bit 1: localMask decides logcat, remoteMask decides the remote
     * copy, and each is checked on its own.
     */
    public static void logError(String message, Throwable throwable) {
        L4.j_2.e(message, "message");
        if ((settings.localMask & 1) != 0) {
            // reading the work directory makes sure DeviceInfo is initialised
            File workDir = DeviceInfo.workDir;
            // The throwable reaches logcat only; the remote copy carries the message text alone.
            Log.e(TAG, message, throwable);
        }
        sendRemoteLog('E', 1, message);
    }

    public static void logDebug(String message) {
        L4.j_2.e(message, "message");
        if ((settings.localMask & 4) != 0) {
            File workDir = DeviceInfo.workDir;
            Log.d(TAG, message);
        }
        sendRemoteLog('D', 4, message);
    }

    public static void logPerformance(String message) {
        L4.j_2.e(message, "message");
        writeLog('P', 32, message);
    }

    public static void logWarning(String message) {
        L4.j_2.e(message, "message");
        if ((settings.localMask & 2) != 0) {
            File workDir = DeviceInfo.workDir;
            Log.w(TAG, message, null);
        }
        sendRemoteLog('W', 2, message);
    }

    public static void logAssert(String message) {
        L4.j_2.e(message, "message");
        writeLog('A', 16, message);
    }

    /**
     * Used for P (bit 32) and A (bit 16); locally both always go to logcat at info level, whatever
     * the level char.
     */
    public static void writeLog(char level, int flag, String message) {
        if ((settings.localMask & flag) != 0) {
            File workDir = DeviceInfo.workDir;
            L4.j_2.e(message, "message");
            Log.i(TAG, message);
        }
        if ((flag & settings.remoteMask) != 0) {
            // This path queues an EventTagAppender, while sendRemoteLog queues a SensorLogWriter;
            // both escape the message the same way, so keep them in step.
            String sanitized = S4.t_2.v(S4.t_2.v(message, "\r", ""), "\n", "\\n");
            V4.z_2.p(scope, null, new EventTagAppender(level, sanitized, null), 3);
        }
    }

    /**
     * Remote-only path for E, W and D; the callers do their own logcat output first.
     */
    public static void sendRemoteLog(char level, int flag, String message) {
        if ((flag & settings.remoteMask) != 0) {
            String sanitized = S4.t_2.v(S4.t_2.v(message, "\r", ""), "\n", "\\n");
            V4.z_2.p(scope, null, new SensorLogWriter(level, sanitized, null), 3);
        }
    }
}
