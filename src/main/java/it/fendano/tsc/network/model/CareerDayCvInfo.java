/*
 * Reports a student's CV state from JSON: whether a paper CV and a video CV exist, the paper CV
 * URL and whether privacy terms were accepted. The boolean getters use a has prefix and default to
 * false when a key is absent.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CareerDayCvInfo implements Serializable {

    @Expose @SerializedName("has_paper_cv")
    private boolean hasPaper;

    @Expose @SerializedName("has_video_cv")
    private boolean hasVideo;

    @Expose @SerializedName("paper_cv_url")
    private String paperUrl;

    @Expose @SerializedName("has_privacy_accepted")
    private boolean hasPrivacyAccepted;

    public boolean hasPaper() {
        return hasPaper;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public boolean hasPrivacyAccepted() {
        return hasPrivacyAccepted;
    }

}
