/*
 * GET message that only overrides the URL, pointing GenericGetRequest at the fixed tutor endpoint.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetTutorRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/tutor.json";
    }
}
