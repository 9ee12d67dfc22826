/*
 * Represents one food item with its id, name, calories and Meal, where equality and hashing depend
 * on id alone.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Food implements Serializable {

    @Expose
    @SerializedName("id")
    Integer id;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * Gson matches the key "kCal" case-sensitively, so a payload using "kcal" would leave this
     * null.
     */
    @Expose
    @SerializedName("kCal")
    Integer kcal;

    @Expose
    @SerializedName("meal")
    Meal meal;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getKcal() {
        return kcal;
    }

    public Meal getMeal() {
        return meal;
    }

    /**
     * Two Food objects are equal when their ids match, whatever their name, kcal or meal.
     */
    @Override
    public boolean equals(Object obj) {
        return ((Food)obj).getId().equals(this.id);
    }

    /**
     * Hashes only id, which keeps it consistent with equals. Objects.hashCode yields 0 for a null
     * id.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
