/*
 * Gson fills a meal from the keys id, slug, name, description, total and foods; with getters only
 * and no setters, a meal is read-only after parsing.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A meal of a food diary day (breakfast, lunch, ...) with its foods and their total kcal.
 */
public class Meal implements Serializable {

    /**
     * Integer rather than int, so a missing id reads as null.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Kcal total taken as sent; the class does not recompute it from foodList, and an absent total
     * is null.
     */
    @Expose
    @SerializedName("total")
    private Integer total;

    @Expose
    @SerializedName("foods")
    private List<Food> foodList;

    public Integer getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getTotal() {
        return total;
    }

    public List<Food> getFoodList() {
        return foodList;
    }
}
