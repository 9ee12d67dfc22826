/*
 * Represents one student's row in a presence list as read from JSON. It holds ids, username, name,
 * matriculation, counts of attendances and participations, a status string and the participation
 * time. It exposes getters only, so Gson supplies the values.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PresenceStudent implements Serializable {

    public String getStudentId() {
        return studentId;
    }

    public int getParticipationId() {
        return participationId;
    }

    public String getUsername() {
        return username;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentMatriculation() {
        return studentMatriculation;
    }

    public int getAttendances() {
        return attendances;
    }

    public int getParticipations() {
        return participations;
    }

    public String getStatus() {
        return status;
    }

    public String getParticipationTime() {
        return participationTime;
    }

    @Expose
    @SerializedName("student_id")
    private String studentId;

    @Expose
    @SerializedName("participation_id")
    private int participationId;

    /**
     * The JSON key is student_username, although the field is named username.
     */
    @Expose
    @SerializedName("student_username")
    private String username;

    @Expose
    @SerializedName("student_name")
    private String studentName;

    @Expose
    @SerializedName("student_matriculation")
    private String studentMatriculation;

    @Expose
    @SerializedName("attendances")
    private int attendances;

    @Expose
    @SerializedName("participations")
    private int participations;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Filled from participation_hour and kept as a string, not a parsed time.
     */
    @Expose
    @SerializedName("participation_hour")
    private String participationTime;


}
