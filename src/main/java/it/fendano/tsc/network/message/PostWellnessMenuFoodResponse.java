/*
 * Receives the meal-day object the server returns under "day"; Gson fills the private field by
 * reflection, so no setter is needed.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.WellnessMenuDay;

public class PostWellnessMenuFoodResponse extends GenericResponse {
    @Expose
    @SerializedName("day")
    private WellnessMenuDay menuDay;

    public WellnessMenuDay getMenuDay() {
        return menuDay;
    }
}
