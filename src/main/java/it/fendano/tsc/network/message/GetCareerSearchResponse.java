/*
 * Gson-mapped reply that holds a CareerSearchValues object under search_criteria_values. Unlike
 * most replies in this package it also has a setter, so callers can replace the values after
 * parsing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerSearchValues;

public class GetCareerSearchResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "search_criteria_values")
    private CareerSearchValues values;

    public CareerSearchValues getValues() {
        return values;
    }

    public void setValues(CareerSearchValues values) {
        this.values = values;
    }
}
