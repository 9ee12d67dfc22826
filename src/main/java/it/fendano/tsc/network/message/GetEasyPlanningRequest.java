/*
 * Request for an easy-planning token; the URL is fixed and takes no parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetEasyPlanningRequest extends GenericGetRequest {
    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/easyplanning/token";
    }
}
