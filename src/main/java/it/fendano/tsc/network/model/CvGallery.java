/*
 * Describes one gallery entry with its title, image, song, end video, tutorial video, tags and a
 * list of snippet videos. Gson fills it from JSON whose keys start with a capital letter.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CvGallery implements Serializable {

    /**
     * Mapped from the capitalised Id key; Gson matches names case-sensitively, so a lowercase id
     * key would leave this at 0.
     */
    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("EndVideoUrl")
    @Expose
    private String endVideoUrl;

    @SerializedName("Song")
    @Expose
    private String songUrl;

    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("Tags")
    @Expose
    private String tags;

    /**
     * Declared as an ArrayList, so Gson builds an ArrayList of CvSnippetVideo from the
     * SnippetsVideo array; when the key is absent the field stays null.
     */
    @SerializedName("SnippetsVideo")
    @Expose
    private ArrayList<CvSnippetVideo> snippets;

    @SerializedName("TutorialVideo")
    @Expose
    private String tutorialVideoUrl;

    public CvGallery() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEndVideoUrl() {
        return endVideoUrl;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<CvSnippetVideo> getSnippets() {
        return snippets;
    }

    public String getTags() {
        return tags;
    }

    public String getTutorialVideoUrl() {
        return tutorialVideoUrl;
    }
}
