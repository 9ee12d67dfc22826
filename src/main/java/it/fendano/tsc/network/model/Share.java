/*
 * Gson fills title, text and link; the one-argument constructor builds a share from text alone,
 * leaving title and link null.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the share action sends: subject, text and an optional link.
 */
public class Share implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("link")
    private String link;

    /**
     * No-argument constructor, used by Gson when it parses a share.
     */
    public Share() {
    }

    public Share(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
