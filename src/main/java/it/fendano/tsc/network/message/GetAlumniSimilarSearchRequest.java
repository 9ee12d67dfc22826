/*
 * GET of the alumni search by personal data at a fixed URL, without query parameters or a body.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetAlumniSimilarSearchRequest extends GenericGetRequest {

    public GetAlumniSimilarSearchRequest() {
        super();
    }

    @Override
    public String getRequestUrl() {
        return "https://api.portal.example/api/crm/alumni/search/by-personal-data";
    }

}
