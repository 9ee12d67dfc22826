/*
 * GET message whose only behaviour is supplying the fixed tutor motivation endpoint URL to
 * GenericGetRequest.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetTutorMotivationRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/tutor/motivation.json";
    }
}
