package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

public class PostPresenceParticipationRequest extends GenericPostRequest {

    /**
     * Starts null, and only setData assigns it.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/presence/attendances/%d/students/participations";
    }
}
