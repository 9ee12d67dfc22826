/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The device clock differs from the trust center's by more than it accepts. */
package net.solmedex.sdk.api.exceptions;

public class TimeDriftException extends RemoteException {

    public TimeDriftException(String message) {
        super(message);
    }
}
