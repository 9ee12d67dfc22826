/*
 * Gson-mapped reply that holds the one CareerDayCompany object found under the JSON key company.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerDayCompany;

public class GetCareerDayCompanyDetailResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "company")
    private CareerDayCompany company;

    /**
     * Returns null if the reply had no company key.
     */
    public CareerDayCompany getCompany() {
        return company;
    }
}
