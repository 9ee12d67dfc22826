/*
 * Describes one setting as read from JSON, with an id, a slug, a display name and a favorite flag,
 * all read-only through getters.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Setting implements Serializable {

    /**
     * Gson can call this explicit no-argument constructor when it creates instances, which leaves
     * fields at their defaults for any missing keys.
     */
    public Setting() {

    }

    public int getId() {
        return id;
    }


    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }


    public boolean isFavorite() {
        return isFavorite;
    }


    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("slug")
    private String slug;


    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("is_favorite")
    private boolean isFavorite;
}
