/*
 * Request for the value lists used as job-offer search criteria; the URL is fixed and takes no
 * parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerOffersSearchRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/career/job-offers/search-criteria-values";
    }
}
