package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

/**
 * GET with a constant URL; nothing goes in the query or the body.
 */
public class GetWellnessMenuDayRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/food/profiles/days";
    }
}
