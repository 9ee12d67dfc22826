/*
 * GET message that only supplies the fixed URL of the food profiles users endpoint.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetWellnessMenuUserRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/food/profiles/users";
    }
}
