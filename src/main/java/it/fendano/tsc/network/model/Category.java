/*
 * Holds one category that Gson reads from JSON, with an id, name, slug and language, and a
 * favorite flag taken from is_favorite.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entità: Categoria
 */
public class Category implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * The only field with a setter, so the favorite mark can be toggled locally after parsing; it
     * is false when the key is absent.
     */
    @SerializedName("is_favorite")
    @Expose
    private boolean favorite;

    public Category()
    {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
