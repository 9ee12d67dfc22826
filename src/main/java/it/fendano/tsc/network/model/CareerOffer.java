/*
 * Holds one career offer as read from JSON by Gson, with each field bound to a snake_case key
 * through @SerializedName. Most fields have only getters and keep whatever the parsed payload
 * held. Saved and applied also have setters, so a caller can flip them locally after a user action
 * without parsing again. The lastItem flag has no JSON key and starts false until setLastItem is
 * called. The class is Serializable, so an offer can be passed whole through Java serialization.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CareerOffer implements Serializable {

    @SerializedName("id")
    @Expose
    private String offerId;

    @SerializedName("logo")
    @Expose
    private String logoUrl;

    @SerializedName("tracking")
    @Expose
    private String tracking;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("company")
    @Expose
    private String company;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("application_url")
    @Expose
    private String applicationUrl;

    @SerializedName("application_type")
    @Expose
    private String applicationType;

    /**
     * A primitive boolean, so a missing or null application_unauthorized key reads as false.
     */
    @SerializedName("application_unauthorized")
    @Expose
    private boolean applicationUnauthorized;

    @SerializedName("published_at")
    @Expose
    private String publishedAt;

    @SerializedName("saved")
    @Expose
    private boolean isSaved;

    @SerializedName("applied")
    @Expose
    private boolean isApplied;

    @SerializedName("public")
    @Expose
    private boolean isPublic;

    @SerializedName("partnership")
    @Expose
    private boolean hasPartnership;

    @SerializedName("follow_up_status")
    @Expose
    private String followUpStatus;

    private boolean lastItem;

    public String getOfferId() {
        return offerId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public boolean isSaved() {
        return isSaved;
    }

    /**
     * Changes only this in-memory copy of the offer; the setter itself sends nothing anywhere.
     */
    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean isApplied) {
        this.isApplied = isApplied;
    }

    public boolean isPublic() {

        return isPublic;
    }

    public boolean isHasPartnership() {
        return hasPartnership;
    }

    public String getFollowUpStatus() {
        return followUpStatus;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }

    public boolean isApplicationUnauthorized() {
        return applicationUnauthorized;
    }

    public String getTracking() {
        return tracking;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
