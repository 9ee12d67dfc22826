/*
 * Gson-mapped reply that holds a single CareerDayProgram object under the JSON key program, not a
 * list of events.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerDayProgram;

public class GetCareerDayEventsResponse extends GenericResponse {

    @Expose
    @SerializedName(value = "program")
    private CareerDayProgram program;

    public CareerDayProgram getProgram() {
        return program;
    }
}
