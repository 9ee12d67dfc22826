/*
 * Response carrying attendance records from the JSON key attendances; getAttendanceList returns
 * null when that key is missing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Attendance;

import java.util.List;

public class GetPresenceParticipantResponse extends GenericResponse {

    @SerializedName("attendances")
    @Expose
    private List<Attendance> mAttendanceList;

    public List<Attendance> getAttendanceList() {
        return mAttendanceList;
    }
}
