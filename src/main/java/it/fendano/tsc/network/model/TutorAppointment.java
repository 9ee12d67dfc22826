package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Office hours of a tutor: the week days, start and end time ("09:00"), in presence or online.
 */
public class TutorAppointment implements Serializable {

    @Expose
    @SerializedName("days")
    private List<String> days;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("in_presence")
    private boolean inPresence;

    public List<String> getDays() {
        return days;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isInPresence() {
        return inPresence;
    }
}
