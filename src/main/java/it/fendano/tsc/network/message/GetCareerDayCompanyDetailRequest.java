/*
 * Request for a single career-day company, whose numeric id becomes the last path segment of the
 * URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

import java.util.Locale;

public class GetCareerDayCompanyDetailRequest extends GenericGetRequest {
    private int companyId;

    public GetCareerDayCompanyDetailRequest(int companyId) {
        this.companyId = companyId;
    }

    @Override
    public String getRequestUrl() {
        return String.format(Locale.ITALY, "https://app-backend.example/api/career-day/companies/%d", companyId);
    }
}
