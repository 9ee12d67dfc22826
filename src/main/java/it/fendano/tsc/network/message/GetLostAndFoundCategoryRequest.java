/*
 * GET request for the item-type list, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetLostAndFoundCategoryRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/users/items-type";
    }

}
