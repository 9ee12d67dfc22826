/*
 * Wraps the list of calendar days read from the JSON key "days"; getDayList returns that list, or
 * null when the key is absent.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Calendar implements Serializable {

    @Expose @SerializedName("days")
    private List<CalendarDay> dayList;

    public List<CalendarDay> getDayList() {
        return dayList;
    }

}
