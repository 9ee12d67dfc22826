/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. The lock's answer to a command. Codes of this stand-in: 0 done; the others
 * refuse. */
package net.solmedex.sdk.api;

public final class CommandExecutionResponse {

    public static final int SUCCESS = 0;
    /** The secured object is not among this device's, or no such lock exists. */
    public static final int UNKNOWN_SECURED_OBJECT = 1;
    /** The command is not granted to this device on this object, or the lock does not know it. */
    public static final int COMMAND_NOT_ALLOWED = 2;
    /** No channel was given, or the lock is not reached on it. */
    public static final int CHANNEL_NOT_AVAILABLE = 3;

    private final int mResponseCode;
    private final String mMessage;

    CommandExecutionResponse(int responseCode, String message) {
        mResponseCode = responseCode;
        mMessage = message;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "CommandExecutionResponse{" + mResponseCode + ", " + mMessage + "}";
    }
}
