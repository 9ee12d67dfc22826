/*
 * Gson fills the name and gallery keys, and each getter hands back its field unchanged.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of video CV questions, with its gallery of snippets.
 */
public class CvCategory implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Typed as ArrayList rather than List; it is null when the response has no gallery key.
     */
    @Expose
    @SerializedName("gallery")
    private ArrayList<CvGallery> galleryList;

    public String getName() {
        return name;
    }

    public ArrayList<CvGallery> getGalleryList() {
        return galleryList;
    }
}
