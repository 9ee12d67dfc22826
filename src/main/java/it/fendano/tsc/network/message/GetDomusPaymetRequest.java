/*
 * Request for the payments endpoint under domus; the URL is fixed and takes no parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetDomusPaymetRequest extends GenericGetRequest {
    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/domus/payments";
    }
}
