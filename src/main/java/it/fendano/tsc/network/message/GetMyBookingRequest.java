/*
 * GET request for the user's appointment bookings, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetMyBookingRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/appointments/booking";
    }

}
