/*
 * Describes one snippet video inside a CvGallery, with its title, action, video URL and
 * placeholder, each read by Gson from a key spelled like the field, including the camelCase
 * snippetVideoUrl.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CvSnippetVideo implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("snippetVideoUrl")
    @Expose
    private String snippetVideoUrl;

    @SerializedName("placeholder")
    @Expose
    private String placeholder;

    public CvSnippetVideo() {
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getSnippetVideoUrl() {
        return snippetVideoUrl;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
