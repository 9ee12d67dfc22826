/*
 * Gson-mapped reply that reads the companies_list array into a list of CareerDayCompany objects
 * and returns it through a getter.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerDayCompany;

import java.util.List;

public class GetCareerDayCompaniesResponse extends GenericResponse {
    /**
     * Stays null if the JSON has no companies_list key.
     */
    @Expose
    @SerializedName(value = "companies_list")
    private List<CareerDayCompany> companyList;

    public List<CareerDayCompany> getCompanyList() {
        return companyList;
    }
}
