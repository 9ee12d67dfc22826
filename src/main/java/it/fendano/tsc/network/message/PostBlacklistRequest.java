/*
 * POST message whose URL embeds a calendar id, converted to text once in the constructor.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

public class PostBlacklistRequest extends GenericPostRequest {

    private String value;

    /**
     * calendarId 12 becomes "12", giving .../calendars/12/user/blacklist.
     */
    public PostBlacklistRequest(int calendarId) {
        this.value = String.valueOf(calendarId);
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/calendars/%s/user/blacklist", value);
    }
}
