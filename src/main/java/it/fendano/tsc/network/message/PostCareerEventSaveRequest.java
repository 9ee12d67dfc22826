/*
 * POST message that only places an event id in the URL path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

public class PostCareerEventSaveRequest extends GenericPostRequest {

    /**
     * transient keeps it out of the Gson body.
     */
    private transient String value;

    public PostCareerEventSaveRequest(String eventId) {
        this.value = eventId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/career/users/events/%s/save", value);
    }
}
