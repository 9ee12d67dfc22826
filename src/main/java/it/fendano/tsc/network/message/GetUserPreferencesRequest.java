/*
 * GET message for the feed preferences endpoint that also passes request type 3 to the inherited
 * setter when constructed.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetUserPreferencesRequest extends GenericGetRequest {

    public GetUserPreferencesRequest() {
        setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/feeds/users/preferences";
    }
}
