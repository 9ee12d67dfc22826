/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The trust center refused or could not serve a request. */
package net.solmedex.sdk.api.exceptions;

public class RemoteException extends Exception {

    public RemoteException(String message) {
        super(message);
    }
}
