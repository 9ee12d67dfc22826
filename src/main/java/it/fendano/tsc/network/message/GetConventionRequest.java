/*
 * Request for convention feeds that asks for up to 1000 items from offset 0 in one call; the
 * constructor sets request type code 3, as the configuration request does.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetConventionRequest extends GenericGetRequest {

    public GetConventionRequest() {
        setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/app/feed-types/convenzioni/feed.json?offset=0&limit=1000";
    }
}
