/*
 * GET request for all lost-and-found items, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetLostAndFoundRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/users/items/all";
    }

}
