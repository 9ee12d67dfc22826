package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A push notification of the history, or the one to show in a dialog until it expires. The
 * natural order is newest first by sending date, with undated ones last.
 */
public class PushNotification implements Serializable, Comparable<PushNotification> {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("sent_at")
    private Date sentAt;

    @Expose
    @SerializedName("expiry_date")
    private Date expiryDate;

    @Expose
    @SerializedName("link")
    private AppLink link;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public AppLink getLink() {
        return link;
    }

    @Override
    public int compareTo(PushNotification other) {
        if (sentAt == null) return other.sentAt == null ? 0 : 1;
        if (other.sentAt == null) return -1;
        return other.sentAt.compareTo(sentAt);
    }
}
