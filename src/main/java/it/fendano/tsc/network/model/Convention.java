/*
 * Adds to Feed a list of Category objects that Gson reads from the categories key; the getter
 * returns that list, or null when the key is absent.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entità: Convention
 */
public class Convention extends Feed implements Serializable {

    @SerializedName("categories")
    @Expose
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
