/*
 * Gson-mapped response that exposes the JSON days array as a list of WellnessMenuDay; the field is
 * package-private, so same-package code can also reach it.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.WellnessMenuDay;

import java.util.List;

public class GetWellnessMenuDayResponse extends GenericResponse {

    @SerializedName("days")
    @Expose
    List<WellnessMenuDay> menuDays;

    public List<WellnessMenuDay> getMenuDays() {
        return menuDays;
    }
}
