/*
 * Gson-mapped reply that holds the CareerEvent list read from the JSON key events; the list stays
 * null if that key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerEvent;

import java.util.List;

public class GetCareerEventsResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "events")
    private List<CareerEvent> events;

    public List<CareerEvent> getEvents() {
        return events;
    }
}
