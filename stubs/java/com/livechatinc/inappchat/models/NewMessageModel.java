/* Stand-in for LiveChat chat-window-android (not served by Maven Central):
 * one chat message as reported to ChatWindowEventsListener.onNewMessage. */
package com.livechatinc.inappchat.models;

public class NewMessageModel {

    private final String mAuthor;
    private final String mText;
    private final long mTimestamp;

    public NewMessageModel(String author, String text, long timestamp) {
        mAuthor = author;
        mText = text;
        mTimestamp = timestamp;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getText() {
        return mText;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        return "NewMessageModel{author='" + mAuthor + "', text='" + mText + "', timestamp=" + mTimestamp + "}";
    }
}
