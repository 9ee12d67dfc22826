/*
 * GET of the alumni advanced-search form at a fixed URL, with no query parameters and no body.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetAdvancedSearchRequest extends GenericGetRequest {

    public GetAdvancedSearchRequest() {
        super();
    }

    @Override
    public String getRequestUrl() {
        return "https://api.portal.example/api/crm/alumni/forms/advanced-search.json";
    }

}
