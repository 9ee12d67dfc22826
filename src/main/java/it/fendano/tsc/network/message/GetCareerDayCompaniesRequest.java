/*
 * Request for the career-day company list; its URL is a fixed constant and takes no parameters.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerDayCompaniesRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://app-backend.example/api/career-day/companies";
    }
}
