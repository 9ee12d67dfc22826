/*
 * Request for the career-day event program; the URL is fixed and takes no parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerDayEventsRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/career-day/events";
    }
}
