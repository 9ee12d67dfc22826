/* Stand-in for the BlueID door-lock SDK net.solmedex (not served by Maven Central): a device SDK,
 * so a plain stand-in. A door lock this device holds rights on, as synchronized from the trust
 * center: its id, name, the commands granted to this device and the channels the lock is reached
 * on. */
package net.solmedex.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SecuredObject {

    private final String mId;
    private final String mName;
    private final Map<String, Command> mCommands = new LinkedHashMap<>();
    private final Map<String, Channel> mChannels = new LinkedHashMap<>();

    SecuredObject(String id, String name, List<String> commandIds, List<String> channelTypes) {
        mId = id;
        mName = name;
        for (String commandId : commandIds) {
            mCommands.put(commandId, new Command(commandId));
        }
        for (String channelType : channelTypes) {
            mChannels.put(channelType, new Channel(channelType));
        }
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** The granted command with this id, or null when this device may not run it here. */
    public Command getCommandById(String commandId) {
        return mCommands.get(commandId);
    }

    /**
     * The channel of type channelType to send command on, or null when the lock has no such
     * channel or command is not one of this object's.
     */
    public Channel getChannelForCommand(String channelType, Command command) {
        if (command == null || !mCommands.containsKey(command.getId())) {
            return null;
        }
        return mChannels.get(channelType);
    }

    List<String> getCommandIds() {
        return Collections.unmodifiableList(new ArrayList<>(mCommands.keySet()));
    }

    @Override
    public String toString() {
        return "SecuredObject{id=" + mId + ", name=" + mName + ", commands=" + mCommands.keySet()
                + ", channels=" + mChannels.keySet() + "}";
    }
}
