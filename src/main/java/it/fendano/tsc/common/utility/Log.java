package it.fendano.tsc.common.utility;

/**
 * Thin wrapper over android.util.Log used by the whole app. Messages go out at debug level and
 * exceptions at error level with their stack trace. A null message is written as "null", since
 * android.util.Log refuses a null message.
 */
public class Log {

    private static final String TAG = "fendano";

    private Log() {
    }

    public static void log(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        android.util.Log.d(tag != null ? tag : TAG, String.valueOf(message));
    }

    public static void log(Throwable throwable) {
        android.util.Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String message, Throwable throwable) {
        android.util.Log.e(TAG, String.valueOf(message), throwable);
    }
}
