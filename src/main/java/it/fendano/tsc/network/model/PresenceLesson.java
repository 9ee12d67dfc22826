/*
 * Describes one lesson for presence tracking as read from JSON: calendar and attendance ids,
 * times, subject, teacher, rooms and label-value rows. It also holds request settings such as a
 * retry count, a maximum request time and a list of wifi strings. The class offers getters only,
 * so Gson sets the values through the fields, and times arrive as plain strings rather than parsed
 * dates.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PresenceLesson implements Serializable {


    public int getCalendarId() {
        return calendarId;
    }

    /**
     * Label-value pairs sent under the data key; null if the key is absent.
     */
    public List<LabelValue> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassRooms() {
        return classRooms;
    }

    public String getHeader() {
        return header;
    }

    public int getMaxRequestTime() {
        return maxRequestTime;
    }

    public int getRetry() {
        return retry;
    }

    public List<String> getWifi() {
        return wifi;
    }

    public String getMessage() {
        return message;
    }

    public int getAttendanceId() {
        return attendanceId;
    }

    public String getParticipations() {
        return participations;
    }

    @Expose
    @SerializedName("calendar_id")
    private int calendarId;

    @Expose
    @SerializedName("data")
    private List<LabelValue> data;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("teacher")
    private String teacher;

    @Expose
    @SerializedName("class_rooms")
    private String classRooms;

    @Expose
    @SerializedName("header")
    private String header;

    /**
     * Maximum request time and retry count are plain ints, and both stay 0 when their keys are
     * absent.
     */
    @Expose
    @SerializedName("max_request_time")
    private int maxRequestTime;

    @Expose
    @SerializedName("retry")
    private int retry;

    @Expose
    @SerializedName("wifi")
    private List<String> wifi;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("attendance_id")
    private int attendanceId;

    @Expose
    @SerializedName("participations")
    private String participations;

    @SerializedName("identification_number")
    private String numberId;

    public String getNumberId() {
        return numberId;
    }
}
