/*
 * GET request for the alumni search that puts the caller's value into the search query parameter
 * as given, with no URL encoding; a null value becomes the text null.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetSimpleSearchRequest extends GenericGetRequest {

    private transient String value;

    public GetSimpleSearchRequest(String value) {
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/crm/alumni/search.json?search=%s", value);
    }
}
