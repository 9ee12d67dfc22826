/*
 * Gson-mapped reply that holds two lists from the same JSON object: Convention items under feeds
 * and Category items under categories. The Java names do not match the keys, so a field can be
 * renamed without changing parsing as long as its @SerializedName stays.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Category;
import it.fendano.tsc.network.model.Convention;

import java.util.List;

public class GetConventionResponse extends GenericResponse {

    @Expose
    @SerializedName(value = "feeds")
    private List<Convention> conventionList;

    @Expose
    @SerializedName(value = "categories")
    private List<Category> categoryList;

    public List<Convention> getConventionList() {
        return conventionList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
