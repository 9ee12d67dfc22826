/*
 * POST message that puts an event id in the URL and sends minutes in the body.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

import java.util.Locale;

public class PostCareerDayAddEventUserRequest extends GenericPostRequest{

    private int eventId;
    @SerializedName("minutes")
    @Expose
    private int minutes;

    public PostCareerDayAddEventUserRequest(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getRequestUrl() {
        // %d without a grouping flag prints plain digits even with Locale.ITALY, so eventId 1500
        // yields .../events/1500/users.
        return String.format(Locale.ITALY, "https://backend.example/api/career-day/events/%d/users", eventId);
    }

    /**
     * minutes is an int, so it is 0 unless this setter is called.
     */
    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
