/*
 * Describes one career event from JSON: id, title, description, logo URL, owner, public flag,
 * tracking text, and several start, end and deadline timestamps kept as raw strings. The saved and
 * applied flags can be flipped after parsing through setters, and lastItem is a flag with no JSON
 * annotations that is set through setLastItem. Because the timestamps stay unparsed strings,
 * callers must parse them before comparing or formatting.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CareerEvent implements Serializable {

    @Expose @SerializedName("id")
    private String eventId;

    @Expose @SerializedName("title")
    private String title;

    @Expose @SerializedName("description")
    private String description;

    @Expose @SerializedName("logo_url")
    private String logoUrl;

    @Expose @SerializedName("owner_name")
    private String ownerName;

    @Expose @SerializedName("saved")
    private boolean isSaved;

    @Expose @SerializedName("applied")
    private boolean isApplied;

    @Expose @SerializedName("public")
    private boolean isPublic;

    /**
     * start_at/end_at and calendar_start_at/calendar_end_at are two separate pairs; the second
     * pair is returned by getEventStart and getEventEnd.
     */
    @Expose @SerializedName("start_at")
    private String startAt;

    @Expose @SerializedName("end_at")
    private String endAt;

    @Expose @SerializedName("calendar_start_at")
    private String eventStart;

    @Expose @SerializedName("calendar_end_at")
    private String eventEnd;

    @Expose @SerializedName("registration_deadline_at")
    private String registrationDeadline;

    @Expose @SerializedName("tracking")
    private String tracking;

    /**
     * Starts false and is changed through setLastItem.
     */
    private boolean lastItem;

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isSaved() {
        return isSaved;
    }

    /**
     * Updates only this instance's flag, overwriting the value parsed from "saved".
     */
    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isApplied() {
        return isApplied;
    }

    /**
     * Overwrites the value parsed from "applied" on this instance only.
     */
    public void setApplied(boolean applied) {
        isApplied = applied;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getEventStart() {
        return eventStart;
    }

    public String getEventEnd() {
        return eventEnd;
    }

    public String getRegistrationDeadline() {
        return registrationDeadline;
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
