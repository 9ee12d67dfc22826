/*
 * DELETE of a career event whose id goes into the URL path; setId("42") gives
 * .../users/events/42/delete.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericDeleteRequest;

public class DeleteCareerEventRequest extends GenericDeleteRequest {

    /**
     * Serialised as id, but DELETE sends no body, so the value is used only in the URL and in
     * GenericRequest.getCacheKey.
     */
    @Expose
    @SerializedName("id")
    private String eventId;

    @Override
    public String getRequestUrl() {
        // An unset id formats as null in the path.
        return String.format("https://api.portal.example/api/career/users/events/%s/delete", eventId);
    }

    public String getId() {
        return eventId;
    }

    public void setId(String eventId) {
        this.eventId = eventId;
    }

}
