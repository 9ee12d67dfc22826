/*
 * Request for one page of career job offers; the page string is inserted unchanged into the
 * page_number query parameter.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerOffersRequest extends GenericGetRequest {

    private transient String value;

    public GetCareerOffersRequest(String value) {
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://app-backend.example/api/career/job-offers?page_number=%s", value);
    }
}
