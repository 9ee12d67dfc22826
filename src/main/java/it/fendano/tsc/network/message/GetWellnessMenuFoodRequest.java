/*
 * GET message whose URL path embeds a meal id passed to the constructor.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class GetWellnessMenuFoodRequest extends GenericGetRequest {

    private transient Integer value;

    public GetWellnessMenuFoodRequest(Integer mealId) {
        this.value = mealId;
    }

    @Override
    public String getRequestUrl() {
        // %s prints the Integer as it is: mealId 7 gives .../meals/7/foods, and null gives
        // .../meals/null/foods.
        return String.format("https://backend.example/api/food/meals/%s/foods", value);
    }
}
