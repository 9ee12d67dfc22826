/*
 * GET request for the user settings, with a fixed URL and request type 3 set at construction.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetSettingsRequest extends GenericGetRequest {

    public GetSettingsRequest() {
        this.setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/api/users/settings";
    }

}
