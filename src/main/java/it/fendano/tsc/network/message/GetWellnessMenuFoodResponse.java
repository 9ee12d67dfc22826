/*
 * Gson-mapped response that exposes the JSON foods array as a list of Food, left null when the key
 * is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Food;

import java.util.List;

public class GetWellnessMenuFoodResponse extends GenericResponse {

    @SerializedName("foods")
    @Expose
    private List<Food> foodList;

    public List<Food> getFoodList() {
        return foodList;
    }
}
