/*
 * Groups career day companies under one area string, from the JSON keys area and companies; area
 * is text here while CareerDayCompany keeps its own area as an int.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CareerDayCompanyMap implements Serializable {

    @Expose @SerializedName("area")
    private String area;

    @Expose @SerializedName("companies")
    private List<CareerDayCompany> companies;

    public String getArea() {
        return area;
    }

    public List<CareerDayCompany> getCompanies() {
        return companies;
    }
}
