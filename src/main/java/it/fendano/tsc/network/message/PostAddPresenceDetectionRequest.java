/*
 * POST message to the fixed participations URL whose body carries username, matriculation and two
 * ints, calendar and attendance, each filled by its own setter.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostAddPresenceDetectionRequest extends GenericPostRequest {

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Int fields default to 0, so an unset calendar or attendance is written as 0 rather than left
     * out.
     */
    @Expose
    @SerializedName("calendar")
    private int calendar;

    @Expose
    @SerializedName("attendance")
    private int attendance;

    @Expose
    @SerializedName("matriculation")
    private String matriculation;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCalendar(int calendar) {
        this.calendar = calendar;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setMatriculation(String matriculation) {
        this.matriculation = matriculation;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/presence/participations.json");
    }
}
