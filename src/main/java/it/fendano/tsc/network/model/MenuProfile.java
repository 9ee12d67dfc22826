/*
 * Gson fills id, slug, name and description of a profile, and the getters return them unchanged.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A food diary profile the user can choose (slug "SEDENTARIO", "MODERATO" or "ATTIVO").
 */
public class MenuProfile implements Serializable {

    /**
     * Primitive int, so a profile parsed without an id key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Carries one of the slugs named above; nothing here checks it.
     */
    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    public int getId() {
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
}
