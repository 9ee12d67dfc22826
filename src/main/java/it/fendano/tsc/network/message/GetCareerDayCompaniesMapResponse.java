/*
 * Response with the CareerDayCompanyMap list from the companies_map key, null when absent,
 * alongside the error fields inherited from GenericResponse.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerDayCompanyMap;

import java.util.List;

public class GetCareerDayCompaniesMapResponse extends GenericResponse {

    @Expose
    @SerializedName("companies_map")
    private List<CareerDayCompanyMap> companiesMap;

    public List<CareerDayCompanyMap> getCompaniesMap() {
        return companiesMap;
    }

}
