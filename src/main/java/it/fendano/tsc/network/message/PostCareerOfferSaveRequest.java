/*
 * POST message that places a job offer id in the URL path; offerId "9" gives
 * .../job-offers/9/save.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

public class PostCareerOfferSaveRequest extends GenericPostRequest {

    /**
     * transient keeps it out of the Gson body.
     */
    private transient String value;

    public PostCareerOfferSaveRequest(String offerId) {
        this.value = offerId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/career/users/job-offers/%s/save", value);
    }
}
