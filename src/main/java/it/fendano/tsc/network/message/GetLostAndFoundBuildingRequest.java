/*
 * GET request for the lost-and-found building list, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetLostAndFoundBuildingRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/users/lostfound/buildings";
    }

}
