/*
 * Sends a POST whose calendar id is placed in the URL query rather than under a serialized key.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

public class PostStartPresenceDetectionRequest extends GenericPostRequest {
    /**
     * An int, so if setCalendarId is never called it is 0 and the request names calendar 0.
     */
    private int calendarId;

    public int getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public String getRequestUrl() {
        // The int is formatted into the query, e.g. 12 gives "calendar_id=12.json".
        return String.format("https://portal.example/api/" + "presence/attendances.json?calendar_id=%s.json", calendarId);
    }
}
