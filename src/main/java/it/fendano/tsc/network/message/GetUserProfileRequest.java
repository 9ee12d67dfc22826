/*
 * GET message for the user profile endpoint that, like the preferences request, sets request type
 * 3 in its constructor.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetUserProfileRequest extends GenericGetRequest {

    public GetUserProfileRequest() {
        setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/user";
    }
}
