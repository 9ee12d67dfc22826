/*
 * GET request for the fit users endpoint, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetFitUserRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/fit/users";
    }

}
