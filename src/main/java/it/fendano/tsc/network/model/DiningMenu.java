/*
 * Holds one dish of a dining menu as a type and a name, both strings that Gson reads and the
 * getters expose read-only.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entità: piatto del menù della mensa
 */
public class DiningMenu implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("name")
    @Expose
    private String name;

    public DiningMenu () {}

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
