/*
 * GET request for the home endpoint, with a fixed URL and request type 3 set at construction.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetHomeRequest extends GenericGetRequest {

    public GetHomeRequest() {
        this.setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/home";
    }

}
