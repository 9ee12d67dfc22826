/*
 * GET of the calendar at the fixed user calendar path, with no parameters or body.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCalendarRequest extends GenericGetRequest {

    public GetCalendarRequest() {
        super();
    }

    @Override
    public String getRequestUrl() {
        return "https://api.portal.example/api/calendars/user";
    }

}
