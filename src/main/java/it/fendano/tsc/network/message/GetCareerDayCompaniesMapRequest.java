/*
 * GET of the career-day companies map at a fixed URL, with no body.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetCareerDayCompaniesMapRequest extends GenericGetRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.portal.example/api/career-day/companies/map";
    }

}
