package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPutRequest;

/**
 * Stops the attendance check started by PostStartPresenceDetectionRequest; the attendance id goes
 * only in the URL.
 */
public class PutStopPresenceDetectionRequest extends GenericPutRequest {

    private transient int attendanceId;

    public void setAttendanceId(int attendanceId) {
        this.attendanceId = attendanceId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://portal.example/api/presence/attendances/%s.json", attendanceId);
    }
}
