/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The SDK's logger, as OnTouchReceiver uses it. */
package net.solmedex;

public interface Logger {

    void debug(String message);

    void debug(String message, Throwable throwable);

    void info(String message);

    void warn(String message);
}
