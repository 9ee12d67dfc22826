/*
 * GET request for the safety-check outgoing-mobility phone prefixes, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetSafetyCheckPhonePrefixRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/safety-check/outgoing-mobility/phones-prefixes";
    }

}
