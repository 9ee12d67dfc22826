/*
 * GET request for the safety-check index, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetSafetyCheckIndexRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/safety-check/index";
    }

}
