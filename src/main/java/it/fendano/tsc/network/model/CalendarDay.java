/*
 * One calendar day: a day string and the boxes under the JSON key "boxes", which getDayElements
 * returns as the same list field.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CalendarDay implements Serializable {

    @Expose @SerializedName("day")
    private String day;
    @Expose @SerializedName("boxes")
    private List<BoxType> boxTypeList;

    public String getDay() {
        return day;
    }

    public List<BoxType> getDayElements() {
        return boxTypeList;
    }

}
