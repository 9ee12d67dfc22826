/* Stand-in for LiveChat chat-window-android (not served by Maven Central):
 * the settings of a chat window, licence number first. */
package com.livechatinc.inappchat;

import java.util.HashMap;

public class ChatWindowConfiguration {

    private final String mLicenceNumber;
    private final String mGroupId;
    private final String mVisitorName;
    private final String mVisitorEmail;
    private final HashMap<String, String> mCustomParams;

    public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName,
                                   String visitorEmail, HashMap<String, String> customParams) {
        mLicenceNumber = licenceNumber;
        mGroupId = groupId;
        mVisitorName = visitorName;
        mVisitorEmail = visitorEmail;
        mCustomParams = customParams;
    }

    String getLicenceNumber() {
        return mLicenceNumber;
    }

    String getVisitorName() {
        return mVisitorName;
    }
}
