/*
 * Gson-mapped reply that holds the list of DiningHallDay entries found under dining_hall_calendar.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.DiningHallDay;

import java.util.List;

public class GetDiningMenuCalendarResponse extends GenericResponse {

    /**
     * The field is package-private, so classes in this package can also reach it directly, without
     * the getter.
     */
    @Expose
    @SerializedName(value = "dining_hall_calendar")
    List<DiningHallDay> diningHallDayList;

    public List<DiningHallDay> getDiningHallDayList() {
        return diningHallDayList;
    }
}
