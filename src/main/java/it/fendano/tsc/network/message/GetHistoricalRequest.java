/*
 * GET request for the historical fit ranking contests, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetHistoricalRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/fit/rank/historical";
    }

}
