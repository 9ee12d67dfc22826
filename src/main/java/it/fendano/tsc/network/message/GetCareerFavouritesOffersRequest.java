/*
 * Request for one page of the user's favourite job offers; the page string is inserted unchanged
 * as the page_number query parameter, and null becomes the text null.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerFavouritesOffersRequest extends GenericGetRequest {

    private transient String value;

    public GetCareerFavouritesOffersRequest(String value) {
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://app-backend.example/api/career/users/job-offers/favourites?page_number=%s", value);
    }
}
