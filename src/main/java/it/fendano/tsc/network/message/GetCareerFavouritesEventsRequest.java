/*
 * Request for one page of the user's favourite career events; the page string is inserted
 * unchanged as the page_number query parameter.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerFavouritesEventsRequest extends GenericGetRequest {

    private transient String value;

    public GetCareerFavouritesEventsRequest(String value) {
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://app-backend.example/api/career/users/events/favourites?page_number=%s", value);
    }
}
