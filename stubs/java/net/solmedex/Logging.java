/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. Hands out Loggers that write to android.util.Log under the class's simple
 * name. */
package net.solmedex;

import android.util.Log;

public final class Logging {

    private Logging() {
    }

    public static Logger getLogger(Class<?> type) {
        final String tag = type.getSimpleName();
        return new Logger() {
            @Override
            public void debug(String message) {
                Log.d(tag, message);
            }

            @Override
            public void debug(String message, Throwable throwable) {
                Log.d(tag, message, throwable);
            }

            @Override
            public void info(String message) {
                Log.i(tag, message);
            }

            @Override
            public void warn(String message) {
                Log.w(tag, message);
            }
        };
    }
}
