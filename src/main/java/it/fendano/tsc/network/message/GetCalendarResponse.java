/*
 * Calendar response with a Calendar and an Agenda read from the calendar and agenda keys; either
 * is null when absent, and the error fields come from GenericResponse.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Agenda;
import it.fendano.tsc.network.model.Calendar;

public class GetCalendarResponse extends GenericResponse {

    @Expose
    @SerializedName("calendar")
    private Calendar calendar;

    @Expose
    @SerializedName("agenda")
    private Agenda agenda;

    public Calendar getCalendar() {
        return calendar;
    }

    public Agenda getAgenda() {
        return agenda;
    }

}
