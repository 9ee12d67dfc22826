/*
 * GET request for the current presence lessons, at a fixed URL; its empty constructor sets
 * nothing.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetPresenceCurrentRequest extends GenericGetRequest {

    public GetPresenceCurrentRequest() {
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/presence/lessons/current.json";
    }

}
