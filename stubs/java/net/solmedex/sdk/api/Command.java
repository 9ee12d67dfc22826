/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. A command a secured object accepts from this device (e.g. "tokn" to open a
 * door). */
package net.solmedex.sdk.api;

public final class Command {

    private final String mId;

    Command(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mId;
    }
}
