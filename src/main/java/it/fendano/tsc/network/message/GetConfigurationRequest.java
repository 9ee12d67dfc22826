/*
 * Request for the app configuration; the constructor sets request type code 3, so every instance
 * carries that code from creation.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetConfigurationRequest extends GenericGetRequest {

    public GetConfigurationRequest() {
        setRequestType(3);
    }

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/configuration";
    }
}
