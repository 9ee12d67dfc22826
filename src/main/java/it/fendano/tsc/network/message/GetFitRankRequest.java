/*
 * GET request for the overall fit ranking, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetFitRankRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/fit/rank";
    }

}
