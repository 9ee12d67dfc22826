/*
 * Card read from JSON with type, symbol list, description and points, the last kept as text rather
 * than a number. Fields are package-private, so classes in this package can read or change them
 * without the getters.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {

    @Expose @SerializedName("type")
    String type;
    @Expose @SerializedName("symbols")
    List<String> symbols;
    @Expose @SerializedName("description")
    String description;
    @Expose @SerializedName("points")
    String points;

    public String getType() {
        return type;
    }

    public List<String> getSymbols() {
        return symbols;
    }

    public String getDescription() {
        return description;
    }

    public String getPoints() {
        return points;
    }
}
