/*
 * Request for one page of career events; the page string is inserted unchanged as the page_number
 * query parameter.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerEventsRequest extends GenericGetRequest {

    /**
     * transient keeps it out of Gson and Java serialization; a null value is written as the text
     * null in the URL.
     */
    private transient String value;

    public GetCareerEventsRequest(String value) {
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://app-backend.example/api/career/events?page_number=%s", value);
    }
}
