/*
 * Request to the careers endpoint; the URL is a fixed constant with no parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/careers";
    }
}
