/*
 * Models one attendance session parsed from JSON, with its ids, day, hour, subject, room, message
 * and the list of participating students, and derives two counts from that list.
 * getStudentCountTotal and getStudentCountVerified both treat a null list as zero students.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Attendance implements Serializable {

    @Expose @SerializedName("calendar_id")
    private int calendarId;
    @Expose @SerializedName("attendance_id")
    private int attendanceId;
    @Expose @SerializedName("participations")
    private List<PresenceStudent> participations;
    @Expose @SerializedName("start_at_day")
    private String startAtDay;
    @Expose @SerializedName("start_at_hour")
    private String startAtHour;
    @Expose @SerializedName("subject")
    private String subject;
    @Expose @SerializedName("room")
    private String room;
    @Expose @SerializedName("message")
    private String message;

    public int getCalendarId() {
        return calendarId;
    }

    public int getAttendanceId() {
        return attendanceId;
    }

    public List<PresenceStudent> getParticipations() {
        return participations;
    }

    public String getStartAtDay() {
        return startAtDay;
    }

    public String getStartAtHour() {
        return startAtHour;
    }

    public String getSubject() {
        return subject;
    }

    public String getRoom() {
        return room;
    }

    public String getMessage() { return message; }

    public int getStudentCountTotal() {
        // Counts every entry, whatever its status.
        return participations != null ? participations.size() : 0;
    }

    /**
     * Counts participants whose status is exactly the string "present", case-sensitive. For
     * example, statuses present, absent, present give 2 here while getStudentCountTotal gives 3.
     */
    public int getStudentCountVerified() {
        int count = 0;
        if (participations != null) {
            for (PresenceStudent student : participations) {
                if (student.getStatus().equals("present")){
                    count++;
                }
            }
        }
        return count;
    }

}
