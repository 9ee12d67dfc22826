/*
 * Read-only view of one booking parsed from JSON: appointment id and type, start and end dates,
 * name, description, status and two Category objects for category and sub-category. No setters
 * exist, so an instance keeps the values it was deserialized with.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Booking implements Serializable {

    @Expose @SerializedName("appointment_id")
    private String appointmentId;
    @Expose @SerializedName("appointment_type")
    private String appointmentType;
    /**
     * start_at and end_at become Date objects during parsing; the getters return those same Date
     * instances, so calling setTime on one alters this booking.
     */
    @Expose @SerializedName("start_at")
    private Date startsAt;
    @Expose @SerializedName("end_at")
    private Date endsAt;
    @Expose @SerializedName("name")
    private String name;
    @Expose @SerializedName("category")
    private Category category;
    @Expose @SerializedName("sub_category")
    private Category subCategory;
    @Expose @SerializedName("description")
    private String description;
    @Expose @SerializedName("status")
    private String status;

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public String getStatus() {
        return status;
    }

    public Date getStartsAt() {
        return startsAt;
    }

    public Date getEndsAt() {
        return endsAt;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public Category getSubCategory() {
        return subCategory;
    }

    public String getDescription() {
        return description;
    }
}
