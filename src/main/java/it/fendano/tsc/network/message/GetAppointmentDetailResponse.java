/*
 * Reply holding one appointment under the JSON key "appointment". getAppointment returns null when
 * the key is absent, because Gson then leaves the field unset.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Appointment;

public class GetAppointmentDetailResponse extends GenericResponse {

    @SerializedName("appointment")
    @Expose
    private Appointment appointment;

    public Appointment getAppointment() {
        return appointment;
    }
}
