/*
 * Request for the value lists used as career event search criteria; the URL is fixed and takes no
 * parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerEventsSearchRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/career/events/search-criteria-values";
    }
}
