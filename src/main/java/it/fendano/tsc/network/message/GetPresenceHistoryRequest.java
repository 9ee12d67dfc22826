/*
 * GET request for the presence lesson history. String.format gets no arguments here, so the URL
 * comes back exactly as written.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetPresenceHistoryRequest extends GenericGetRequest {

    public GetPresenceHistoryRequest() {
    }

    @Override
    public String getRequestUrl() {
        return String.format(
                "https://api.example/api/presence/lessons.json");
    }

}
