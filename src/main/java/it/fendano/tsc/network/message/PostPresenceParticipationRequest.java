/*
 * POST message whose URL embeds an attendance id and whose only non-transient field is the data
 * string.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPostRequest;

import java.util.Locale;

public class PostPresenceParticipationRequest extends GenericPostRequest {

    private String data;

    /**
     * transient; id 305 gives .../attendances/305/students/participations, and if it is never set
     * the id is 0.
     */
    private transient int attendanceId;

    public void setData(String data) {
        this.data = data;
    }

    public void setAttendanceId(int attendanceId) {
        this.attendanceId = attendanceId;
    }

    @Override
    public String getRequestUrl() {
        return String.format(Locale.ITALY, "https://backend.example/api/presence/attendances/%d/students/participations", attendanceId);
    }
}
