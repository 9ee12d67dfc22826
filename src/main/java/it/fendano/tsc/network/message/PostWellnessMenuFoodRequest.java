/*
 * Posts a date and a food list for one meal, with the meal number fixed at construction and placed
 * in the URL path.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;
import it.fendano.tsc.network.model.Food;

import java.util.List;

public class PostWellnessMenuFoodRequest extends GenericPostRequest {
    /**
     * Transient, so Gson leaves it out of the body; 5 gives ".../api/food/meals/5/foods", and a
     * null value is formatted as the text "null".
     */
    private transient Integer  value;

    @Expose
    @SerializedName("date")
    String date;

    @Expose
    @SerializedName("foods")
   List<Food> foodList;

    public void setDate(String date) {
        this.date = date;
    }

    public void setFoodList(List<Food> foodList) {
        this.foodList = foodList;
    }

    public PostWellnessMenuFoodRequest(Integer value){
        this.value = value;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://portal.example/api/food"+"/meals/%s/foods", value);
    }
}
