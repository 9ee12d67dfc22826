/*
 * Describes a company at a career day, with logo, name, sector, description, area, stand, website
 * and the student's rank data, read from JSON. Identity rests on the stand number alone: equals
 * and hashCode both use getStand, so two companies with the same stand count as one in sets and
 * maps.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CareerDayCompany implements Serializable {

    @Expose @SerializedName("id")
    private int id;

    @Expose @SerializedName("logo")
    private String logo;

    @Expose @SerializedName("name")
    private String name;

    @Expose @SerializedName("sector")
    private String sector;

    @Expose @SerializedName("description")
    private String description;

    @Expose @SerializedName("area")
    private int area;

    @Expose @SerializedName("stand")
    private int stand;

    @Expose @SerializedName("website")
    private String website;

    @Expose @SerializedName("student_rank")
    private int studentRank;

    @Expose @SerializedName("student_can_rank")
    private boolean studentCanRank;

    public String getName() {
        return name;
    }

    public String getSector() {
        return sector;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebsite() {
        return website;
    }

    public int getArea() {
        return area;
    }

    public int getStand() {
        return stand;
    }

    /**
     * Changing the stand changes equality and hash code, so a company must not get a new stand
     * while it sits in a hash-based collection.
     */
    public void setStand(int stand) {
        this.stand = stand;
    }

    public boolean studentCanRank() {
        return studentCanRank;
    }

    public int getStudentRank() {
        return studentRank;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof CareerDayCompany) {
            CareerDayCompany company = (CareerDayCompany)o;
            // For example, two entries with stand 12 but different names compare equal.
            return (company.getStand() == getStand());
        } else {
            // For any other type, including null, falls back to Object.equals, which yields false
            // because o cannot be this object.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return getStand();
    }
}
