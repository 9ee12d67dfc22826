/*
 * GET of the user's applied job offers; the URL is fixed and always asks for page_number=1.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerAppliedOffersRequest extends GenericGetRequest {

    /**
     * Transient, so by default Gson leaves it out of the serialised object.
     */
    private transient String value;

    public GetCareerAppliedOffersRequest(String value) {
        super();
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.portal.example/api/career/users/job-offers/applied?page_number=1", value);
    }

}
