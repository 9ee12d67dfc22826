/*
 * Gson fills the tutor's first and last name, the course and a list of TutorAppointment entries
 * from the appointments key; the getters return them as parsed.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The student's tutor and the tutor's office hours.
 */
public class Tutor implements Serializable {

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("course")
    private String course;

    /**
     * Null when the response has no appointments key; the getter returns the list itself, so
     * changes made by callers affect this tutor.
     */
    @Expose
    @SerializedName("appointments")
    private List<TutorAppointment> tutorAppointments;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCourse() {
        return course;
    }

    public List<TutorAppointment> getTutorAppointments() {
        return tutorAppointments;
    }
}
