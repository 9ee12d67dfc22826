/*
 * GET request for the user's taxes, at a fixed URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetTaxesRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/app/users/taxes";
    }

}
