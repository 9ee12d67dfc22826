/*
 * Carries four text fields of an alumnus profile read from JSON keys, each returned unchanged by
 * its getter.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlumnusInfo implements Serializable {

    @Expose@SerializedName("degree_year")
    private String degreeYear;
    @Expose@SerializedName("discipline")
    private String discipline;
    @Expose@SerializedName("email")
    private String email;
    /**
     * The JSON key academic_year lands in the field year, which getYear returns; degree_year is a
     * separate field.
     */
    @Expose@SerializedName("academic_year")
    private String year;

    public String getEmail() { return email; }

    public String getDiscipline() {
        return discipline;
    }

    public String getYear() {
        return year;
    }

    public String getDegreeYear() {
        return degreeYear;
    }
}
