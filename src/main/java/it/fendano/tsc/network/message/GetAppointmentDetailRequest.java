/*
 * Builds the GET URL for one appointment by putting the id in the path: id "42" gives
 * ".../api/appointments/42".
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetAppointmentDetailRequest extends GenericGetRequest {

    private String appointmentId;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://api.example/api/appointments/%s", appointmentId);
    }
}
