/*
 * GET of the registered-alumni search at a fixed URL; it sends no query parameters or body.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetAlumniAllSearchRequest extends GenericGetRequest {

    public GetAlumniAllSearchRequest() {
        super();
    }

    @Override
    public String getRequestUrl() {
        return "https://api.portal.example/api/crm/alumni/search/registered";
    }

}
