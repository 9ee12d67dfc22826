/*
 * GET request for the daily fit ranking, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetFitRankDailyRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/fit/rank/daily";
    }
}
